/*
 * Plain data holder for one "mine" page entry: its page id, icon resource id, display name, the
 * Activity class to start, and whether a space line goes above it.
 */
package elearning.mine.model;

public class MineItem {

    private int pageId;
    private int resIcon;
    private String itemName;
    /**
     * Holds a class, not an instance; whoever uses the item decides how to start it.
     */
    private Class<?> startActivity;

    /**
     * Set by GetMineItemManager when the id before this one was a 0 separator.
     */
    private boolean needSpaceLine;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getName() {
        return itemName;
    }

    public void setName(String itemName) {
        this.itemName = itemName;
    }

    public Class<?> getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(Class<?> startActivity) {
        this.startActivity = startActivity;
    }

    public boolean isNeedSpaceLine() {
        return needSpaceLine;
    }

    public void setNeedSpaceLine(boolean needSpaceLine) {
        this.needSpaceLine = needSpaceLine;
    }

}
