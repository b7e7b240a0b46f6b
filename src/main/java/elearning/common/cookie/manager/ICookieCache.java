/*
 * Contract for getting a session cookie string, either the one already held or one fetched fresh.
 */
package elearning.common.cookie.manager;

public interface ICookieCache {
	public String getCookie();
	
	public String getNewCookie();
}
