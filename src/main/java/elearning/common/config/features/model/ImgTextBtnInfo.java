/*
 * Holds one image-and-text button read from the feature XML. The capitalized fields come from the
 * XML, resIcon holds the drawable id ConfigManager resolves from ResIcon, and Childs nests buttons
 * to any depth. The private flags are runtime UI state with plain accessors, and only isClickable
 * starts true.
 */
package elearning.common.config.features.model;

public class ImgTextBtnInfo extends StudyState {

    public String ResIcon;
    public String ResBg;
    public String Type;
    public String Text;
    /**
     * The default of 1 survives when the XML omits Size, because objects are built through the
     * constructor.
     */
    public int Size = 1; //按钮大小
    public ImgTextBtnInfo[] Childs;
    public int PageId;

    //額外属性
    public int resIcon;
    public int resBg;

    //是否要加左右margin
    private boolean needMargin = false;
    //当前菜单是否显示按钮
    private boolean isBtnShow = false;
    //当前菜单是否可点击
    private boolean isClickable = true;
    //是否需要检查同步问题
    private boolean isSynchronized = false;

    public boolean isNeedMargin() {
        return needMargin;
    }

    public void setNeedMargin(boolean needMargin) {
        this.needMargin = needMargin;
    }

    public boolean isBtnShow() {
        return isBtnShow;
    }

    public void setBtnShow(boolean isBtnShow) {
        this.isBtnShow = isBtnShow;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }
}
