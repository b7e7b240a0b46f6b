/*
 * Contract for reading and writing a page's cached string under a generated key.
 */
package elearning.base.framework.ui.page;

public interface ICacheComponent {
	public String getUserCache();
	
	public void setUserCache(String result);
	
	/**
	 * 生成页面缓存key
	 * @return
	 */
	public String genUserKey();
	
}
