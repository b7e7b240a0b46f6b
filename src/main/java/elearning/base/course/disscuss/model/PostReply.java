/*
 * Plain data holder for one reply in a discussion thread.
 */
package elearning.base.course.disscuss.model;

public class PostReply {
	public String id;
	/**回复人名字**/
	public String userName;
	/**回复时间**/
	public String createdTime;
	/**标题**/
	public String title;
	/**回复信息**/
	public String detail;
	public int upNumber;
	/**
	 * DiscussDetailPage treats 1 as already liked.
	 */
	public int alreadyAgreed;
}
