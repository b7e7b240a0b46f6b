package utils.base.util.view.recyclerview.menuinterface;

/**
 * The call back interface for create menu item view.
 */
public interface MenuCreator {

    /**
     * Create the menu item views.
     */
    int onCreateMenu();
}
