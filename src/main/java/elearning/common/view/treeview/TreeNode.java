/*
 * Tree node whose tag is its index path, such as "0_2" for child 2 of root 0, at level 2.
 */
package elearning.common.view.treeview;

public class TreeNode {
    public boolean isExpanded = false;//是否展开
    public String parentTag;
    public TreeNode[] childs;
    public String tag;

    public int getLevel() {
        return tag.split("_").length;
    }

    public boolean hasChilds() {
        return childs != null && childs.length != 0;
    }

}
