/*
 * One tab read from the XML; ConfigManager.generateTabItem fills the res fields with color and
 * drawable ids, and Index defaults to -1.
 */
package elearning.common.config.features.model;

public class TabItem {
    public int Id;
    public String Name;
    public boolean Default = false;
    public boolean NeedLoginInfo = false;
    public int Index = -1;

    public int resBg;
    public int resBgPressed;
    public int resTextColor;
    public int resTextColorPressed;
    public int resIcon;
    public int resIconPressed;
}
