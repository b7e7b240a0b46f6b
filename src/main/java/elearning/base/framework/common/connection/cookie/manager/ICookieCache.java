/*
 * Source of a cookie string: getCookie may reuse a cached value, while getNewCookie always fetches
 * again.
 */
package elearning.base.framework.common.connection.cookie.manager;

public interface ICookieCache {

	public String getCookie();

	public String getNewCookie();

}
