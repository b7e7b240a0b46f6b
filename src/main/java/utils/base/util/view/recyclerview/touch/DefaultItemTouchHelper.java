/*
 * Builds an ItemTouchHelper around its own callback and keeps a reference to it, so the setters
 * can change the callback after construction. The helper asks the callback during each gesture, so
 * a change applies from the next drag or swipe. Drag and swipe directions follow the layout
 * manager, and moves and swipes reach the listener as adapter positions.
 */
package utils.base.util.view.recyclerview.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import utils.base.util.view.recyclerview.menuinterface.OnItemMoveListener;

/**
 * ItemTouchHelper for long-press dragging and swipe-to-dismiss, both off until enabled; moves and
 * dismissals are handed to the OnItemMoveListener.
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    private final DefaultCallback callback;

    public DefaultItemTouchHelper() {
        this(new DefaultCallback());
    }

    /**
     * The callback is created before super, so the same instance is both handed to ItemTouchHelper
     * and kept here.
     */
    private DefaultItemTouchHelper(DefaultCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback.longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        callback.itemViewSwipeEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        callback.onItemMoveListener = onItemMoveListener;
    }

    private static class DefaultCallback extends ItemTouchHelper.Callback {
        private boolean longPressDragEnabled;
        private boolean itemViewSwipeEnabled;
        private OnItemMoveListener onItemMoveListener;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // Grids drag in all four directions and cannot be swiped.
                return makeMovementFlags(UP | DOWN | LEFT | RIGHT, 0);
            }
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Horizontal lists drag along the row and swipe up or down.
                return makeMovementFlags(LEFT | RIGHT, UP | DOWN);
            }
            // Vertical lists and any other layout manager drag up and down and swipe sideways.
            return makeMovementFlags(UP | DOWN, LEFT | RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            // Without a listener every move is refused. Otherwise the listener's return value
            // decides whether ItemTouchHelper treats the item as moved.
            return onItemMoveListener != null
                    && onItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                // Only reports the position; nothing here changes the adapter.
                onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }
    }
}
