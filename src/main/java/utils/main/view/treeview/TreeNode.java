/*
 * Tree node whose position tag, parent tag, children and expanded flag are set and read by the
 * adapter.
 */
package utils.main.view.treeview;

public class TreeNode {
	public String tag ;
	public String parentTag;
	public TreeNode[] childs;
	public boolean isExpanded = false;

	/**
	 * Counts the underscore-separated parts of the tag, e.g. "1_0_2" gives 3.
	 */
	public int getLevel(){
		return tag.split("_").length;
	}
	public boolean hasChilds(){
		return childs != null && childs.length != 0;
	}
}
