/*
 * Tab bar entry read from the XML. ConfigManager overwrites its colour and icon resource ids based
 * on Id and resBgPressed.
 */
package elearning.base.common.config.features.model;

public class TabItem {
	public int Id;
	public String Name;
	public int resTextColor;
	public int resTextColorPressed;
	public int resIcon;
	public int resIconPressed;
	public int resBg;
	public int resBgPressed;
	public boolean Default = false;
	public boolean NeedLoginInfo = false;
	public int Index = -1;
}
