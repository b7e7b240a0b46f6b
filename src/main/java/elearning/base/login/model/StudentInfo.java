/*
 * A User whose id and name are read through getStringInfo under Id and Name.
 */
package elearning.base.login.model;

public class StudentInfo extends User{

	@Override
	public String getId() {
		return getStringInfo("Id");
	}

	@Override
	public String getName(){
		return getStringInfo("Name");
	}

}
