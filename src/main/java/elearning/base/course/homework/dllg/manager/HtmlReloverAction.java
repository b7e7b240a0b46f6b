/*
 * Passes HTML and image sources through unchanged and supplies the fixed host that relative
 * resources resolve against.
 */
package elearning.base.course.homework.dllg.manager;

public class HtmlReloverAction extends utils.main.image.HtmlReloverAction {

	@Override
	public String getHtml(String html) {
		return html;
	}

	@Override
	public String getImageUrl(String src) {
		return src;
	}

	@Override
	public String getHost() {
		return "http://www.elearning-school.example:8010";
	}

}
