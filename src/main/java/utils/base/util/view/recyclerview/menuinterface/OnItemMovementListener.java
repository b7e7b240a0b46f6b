package utils.base.util.view.recyclerview.menuinterface;

import android.support.v7.widget.RecyclerView;

/**
 * The interface interception touch events for RecycleView
 */
public interface OnItemMovementListener {

    /**
     * @param recyclerView The RecyclerView which is scrolling.
     * @param viewHolder   The ViewHolder for which the swipe direction is queried.
     * @return A binary OR of direction flags.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * @param recyclerView The RecyclerView which is scrolling.
     * @param viewHolder   The ViewHolder for which the drag direction is queried.
     * @return A binary OR of direction flags.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
