/*
 * Holds one page of forum results: a total count with either topic items (read by DiscussPage) or
 * replies (read by DiscussDetailPage).
 */
package elearning.base.course.disscuss.model;

import java.util.ArrayList;
import java.util.List;

public class Posts {

	public int totalCount;
	public List<PostsInfo> items = new ArrayList<PostsInfo>();

	public boolean isHasChild;
	public ArrayList<PostReply> replies;
	public String categoryId;
	public String formId;
	
}
