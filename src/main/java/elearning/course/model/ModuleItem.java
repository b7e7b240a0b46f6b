/*
 * Mutable bean with plain accessors. startActivity holds a Class object rather than an instance
 * and stays null until set, as does name, while pageId and resIcon default to 0.
 */
package elearning.course.model;

/**
 * One row of the course module list: its page id, name, icon resource id and the Activity class
 * to open.
 */
public class ModuleItem {

    private int pageId;
    private String name;
    private int resIcon;
    private Class<?> startActivity;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public Class<?> getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(Class<?> startActivity) {
        this.startActivity = startActivity;
    }
}
