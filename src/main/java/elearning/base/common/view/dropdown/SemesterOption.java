/*
 * Holds the text and icons of one drop-down row: a left title and icon, an optional right text and
 * icon, and a topic flag. An icon id of 0 leaves that image invisible, a null right text is shown
 * as empty, and a topic row shows only its left title.
 */
package elearning.base.common.view.dropdown;

public class SemesterOption {

    private String leftTitle;
    private String rightTitle;
    private int leftResId = 0;
    private int rightResId = 0;
    private boolean isTopic = false;

    public SemesterOption(int leftResId, String title) {
        this.leftResId = leftResId;
        this.leftTitle = title;
    }

    public SemesterOption(int leftResId, String title, String msg, int rightResId) {
        this.leftResId = leftResId;
        this.leftTitle = title;
        this.rightTitle = msg;
        this.rightResId = rightResId;
    }

    public SemesterOption(String title) {
        this.leftTitle = title;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public String getTitle() {
        return leftTitle;
    }

    public String getMsg() {
        return rightTitle;
    }

    public int getRightResId() {
        return rightResId;
    }


    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setStyle(boolean isTopic) {
        this.isTopic = isTopic;
    }

    public boolean isTopic() {
        return this.isTopic;
    }
}
