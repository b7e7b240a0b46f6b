/*
 * Board node for the forum category tree, holding text fields, a parent link, topic and reply
 * counts and a child-board flag.
 */
package elearning.base.course.bbs.model;

import elearning.common.view.treeview.TreeNode;

public class BBSCategoryUFS extends TreeNode {
	public String Id;
	public String Name = "";
	public String Description = "";
	public String ParentId;
	public int    TopicCount;
	public int    TopicReplyCount;
	public boolean HasChildBoard;
}
