package utils.base.util.view.recyclerview.menuinterface;

/**
 * The call back interface for be called when a menu item view is clicked.
 */
public interface MenuItemClickListener {

    /**
     * Call after a menu item view is clicked.
     *
     * @param menuSwitch
     * @param viewPosition
     * @param itemPosition
     */
    void onItemClick(MenuSwitch menuSwitch, int viewPosition, int itemPosition);
}
