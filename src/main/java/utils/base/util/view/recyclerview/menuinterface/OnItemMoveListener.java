/*
 * Callbacks for drag-and-drop and swipe-to-dismiss in a list: a move reports the source and target
 * positions and returns whether it happened, and a dismiss reports one position.
 */
package utils.base.util.view.recyclerview.menuinterface;

public interface OnItemMoveListener {

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition
     * @param toPosition
     * @return True if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);
}
