/*
 * Adds the XBGY host in front of "/ELearningWebPlatform" paths in HTML that contains a tag, and
 * returns image URLs unchanged.
 */
package elearning.base.course.homework.xbgy.manager;

import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;

import java.util.regex.Pattern;

import utils.main.image.HtmlReloverAction;

/**
 * 处理html标签里的img路径
 *
 */
public class XBGY_HtmlReloverAction extends HtmlReloverAction {

	/**
	 * REGEX matches a self-closing tag; REGEX2 matches an opening tag followed later by a closing
	 * tag.
	 */
	private static final String REGEX = "<[^<]+?/>";
	private static final String REGEX2 = "<[^<]+?>[\\s\\S]*?</[^<]+?>";

	@Override
	public String getHtml(String html) {
		// Text with neither tag form is returned as is; otherwise every occurrence of the path
		// gets the host prepended.
		if(Pattern.compile(REGEX).matcher(html).find()||Pattern.compile(REGEX2).matcher(html).find()) {
			return html.replace("/ELearningWebPlatform", getHost()
					+ "/ELearningWebPlatform");
		}
		else{
			return html;
		}
	}

	@Override
	public String getImageUrl(String image) {
		return image;
	}

	@Override
	public String getHost() {
		// The host is the service base URL with "/ELearningWebService" removed.
		return XBGYHomeworkUrlHelper.getBaseUrl().replace(
				"/ELearningWebService", "");
	}
}
