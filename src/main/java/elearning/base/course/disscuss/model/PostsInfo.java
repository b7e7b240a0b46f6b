/*
 * Plain data holder for one topic in the forum list. DiscussPage stores the tapped one, and
 * DiscussDetailPage reads its id, title, detail and topicUrl, sending topicUrl as CategoryId.
 */
package elearning.base.course.disscuss.model;

public class PostsInfo {
	public String id;
	/** 标题**/
	public String title;
	/**话题人**/
	public String postName;
	
	/**发帖时间**/
	public String createdTime;
	/**问题详情**/
	public String datail;
	/**最新回复名称**/
	public String lastReplyName; 
	/**最新回复时间**/
	public String lastReplyTime;
	/**回复数量**/
	public int reNum;
	public int click;

	public boolean isTop;
	public boolean isNew;
	/**当前话题的对应url**/
	public String topicUrl;
	public boolean isAlreadyAgreed;
	
}
