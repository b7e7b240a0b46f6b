/*
 * Single-method callback that receives only the position of a clicked list item.
 */
package utils.base.util.view.recyclerview.menuinterface;

public interface OnItemClickListener {
    /**
     * Called when an item in the RecyclerView is clicked.
     *
     * @param position The position of the view clicked.
     */
    public void onItemClick(int position);
}
