/*
 * Passes image URLs and HTML through unchanged and reports an empty host.
 */
package elearning.base.course.homework.whdx.manager;

import utils.main.image.HtmlReloverAction;

public class WHDX_HtmlReloverAction extends HtmlReloverAction {

	@Override
	public String getImageUrl(String string) {
		return string;
	}

	@Override
	public String getHtml(String string) {
		return string;
	}

	@Override
	public String getHost() {
		return "";
	}
}
