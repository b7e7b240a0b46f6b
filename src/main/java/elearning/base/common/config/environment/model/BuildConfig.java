package elearning.base.common.config.environment.model;

/**
 * build_config.xml转换相关类
 *
 */

public class BuildConfig {

    public String id;//备注名称

    public String url_Ufs;//A1（接口-基础数据）

    public String url_Collection;//A3 收藏接口

    public String url_QingShuHelper;//A4

    public boolean demoInfo;

    public boolean canLog;

    public boolean loginInfoEditable;

    public boolean loginInfoDefault;

    public String url_infocenter;//infocenter 服务

    public String url_line;//在线课程

    public String url_qsxt_line;//直播课程

    public String url_qsxt_common;//公用接口

    public String url_qsxt_degree;//学历接口

    public String url_qsxt_train;//培训接口
}
