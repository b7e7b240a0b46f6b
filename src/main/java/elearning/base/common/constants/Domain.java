package elearning.base.common.constants;

/**
 * 各个版的域名地址
 */
public interface Domain {
    String QSXT = "edu.www.qsxt";
    String XNCJ = "edu.www.xncj";
    String ZSDX = "edu.www.zsdx";
    /**
     * Constant names and values do not always match. ZJQS holds the zjjy string, and XNJD holds
     * nec.remote.
     */
    String ZJQS = "edu.www.zjjy";
    String DZKD = "edu.www.dzkd";
    String DZKD_HC = "edu.www.dzkd.hc";
    String XBGY = "edu.www.xbgy";
    String WHDX = "edu.www.whdx";
    String ZGDZ = "edu.www.zgdz";
    String SCDX = "edu.www.scdx";
    String JSKF = "edu.www.jskf";
    String TJDX = "edu.www.tjdx";
    String ZGNY = "edu.www.zgny";
    String SXSF = "edu.www.sxsf";
    String XNJD = "edu.www.nec.remote";
    String DLLG = "edu.www.dllg";
    String JLDX = "edu.www.jldx";
}
