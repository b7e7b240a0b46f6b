/*
 * Builds the row view shown for a given tree node.
 */
package elearning.common.view.treeview;

/**
 * 获得NODE对应的view
 */
public interface ITreeNodeViewGetter<NODE, VIEW> {
    public VIEW getView(NODE node);
}
