/*
 * Root object that XStream fills from the config XML, holding the tab items and five image-text
 * button lists.
 */
package elearning.base.common.config.features.model;

public class Config {
	public TabItem[] TabItems;
	public ImgTextBtnInfo[] Coursewares;
	public ImgTextBtnInfo[] Coursewares2;
	public ImgTextBtnInfo[] Affairs;
	public ImgTextBtnInfo[] QingShuHelper;
	public ImgTextBtnInfo[] More;
}
