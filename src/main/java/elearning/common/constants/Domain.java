package elearning.common.constants;

public interface Domain {
	public final static String DZKD = "edu.www.dzkd";
	public final static String ZSDX = "edu.www.zsdx";
	public final static String SCDX = "edu.www.scdx";
	public final static String DLLG = "edu.www.dllg";
	public final static String XNCJ = "edu.www.xncj";
	public final static String WHDX = "edu.www.whdx";
	public final static String XBGY = "edu.www.xbgy";
	public final static String TJDX = "edu.www.tjdx";
	public final static String ZJQS = "edu.www.zjjy";
	public final static String JLDX = "edu.www.jldx";
	public final static String ZGNY = "edu.www.zgny";
	public final static String ZGDZ = "edu.www.zgdz";
	public final static String XNJD = "edu.www.nec.remote";
	public final static String JSKF = "edu.www.jskf";
	public final static String SXSF ="edu.www.sxsf";
	public final static String QSXT ="edu.www.qsxt";

	/**
	 * Extends the DZKD value with a ".hc" suffix, so a startsWith check against DZKD also matches
	 * this one.
	 */
	public final static String DZKD_HC ="edu.www.dzkd.hc";
}
