/*
 * Applies no rewriting: HTML and image URLs pass through unchanged and the host is empty.
 */
package elearning.base.course.homework.tjdx.manager;

public class HtmlReloverAction extends elearning.base.course.homework.base.manager.image.HtmlReloverAction{
	@Override
	public String getHost() {
		return "";
	}
	
	@Override
	public String getHtml(String html) {
		return html;
	}
	
	@Override
	public String getImageUrl(String url) {
		return url;
	}

}
