/*
 * Holds a status and info string pair, both shown by toString.
 */
package elearning.base.course.disscuss.model;

public class SendPostResult {

	/***消息状态***/
	public String status;
	public String info;
	
	@Override
	public String toString() {
		return "SendPostResult [status=" + status + ", info=" + info + "]";
	}
	
	
}
