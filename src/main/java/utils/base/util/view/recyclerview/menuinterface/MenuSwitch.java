/*
 * Contract for opening and closing a swipe menu, either the current one or the one at a given view
 * position, and for asking whether it is open.
 */
package utils.base.util.view.recyclerview.menuinterface;

public interface MenuSwitch {
    /**
     * Close the menu.
     */
    void closeMenu();

    /**
     * @param viewPosition the position of the view whose menu is closed.
     */
    void closeMenu(int viewPosition);

    /**
     * Open the menu.
     */
    void openMenu();

    /**
     * @param viewPosition the position of the view whose menu is opened.
     */
    void openMenu(int viewPosition);

    /**
     * @return is menu open
     */
    boolean isMenuOpen();

}
