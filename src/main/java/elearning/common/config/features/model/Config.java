/*
 * Root object parsed from the feature XML: the tab items and five arrays of image-text buttons.
 */
package elearning.common.config.features.model;

public class Config {

    public TabItem[] TabItems;
    public ImgTextBtnInfo[] Coursewares;
    public ImgTextBtnInfo[] Coursewares2;
    public ImgTextBtnInfo[] Affairs;
    public ImgTextBtnInfo[] QingShuHelper;
    public ImgTextBtnInfo[] More;

}
