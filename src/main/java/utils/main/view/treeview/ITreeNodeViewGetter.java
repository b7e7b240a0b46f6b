/*
 * Callback that builds the view of type V for one tree node.
 */
package utils.main.view.treeview;

public interface ITreeNodeViewGetter<T,V> {
	public V getView(T treeNode);
}
