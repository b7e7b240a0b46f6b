/*
 * Declares two navigation actions: resuming practice and opening the degree-language section.
 */
package elearning.common.framework.switcher;

public interface ISwitchManager {
	
	public void toTrain(); // 继续刷题
	
	public void toDegree(); // 进入学位外语
}
