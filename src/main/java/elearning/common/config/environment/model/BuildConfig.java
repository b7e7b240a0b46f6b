package elearning.common.config.environment.model;

public class BuildConfig
{
    public String id;
    public String url_Ufs;
    public String url_Collection;
    public String url_QingShuHelper;
    public boolean demoInfo;
    public boolean canLog;
    public boolean loginInfoEditable;
    public boolean loginInfoDefault;
    public String url_infocenter;
    public String url_line;
    public String url_qsxt_line;
    public String url_qsxt_train;
    public String url_qsxt_common;
    public String url_qsxt_degree;
    public String url_whdx;
}
