/*
 * Read access to a logged-in user's identity, session keys, credentials and study number.
 */
package elearning.base.login.model;

public interface IUser {

	String getId();
	String getName();
	String getUFSSesstionKey();
	String getCollegeSesstionKey();
	String getLoginId();
	String getPassword();
	String getStudyNumber();
}
