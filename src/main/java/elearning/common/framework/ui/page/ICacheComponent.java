package elearning.common.framework.ui.page;

/**
 * 用户缓存的读写接口
 */
public interface ICacheComponent
{

	/**
	 * 生成userKey
	 */
	public String genUserKey();

	/**
	 * 获得用户信息缓存
	 */
	public String getUserCache();

	/**
	 * 设置用户缓存
	 */
	public void setUserCache(String result);

}
