/*
 * Default action: the HTML passes through unchanged, and relative image sources get getHost()
 * prepended, which is empty unless a subclass overrides it.
 */
package elearning.base.course.homework.base.manager.image;

/**
 * 利用host拼接出 完整的图片地址
 * 
 */
public abstract class HtmlReloverAction implements IHtmlReloverAction {

	@Override
	public String getImageUrl(String source) {
		return (!source.startsWith("http://") && !source
				.startsWith("https://")) ? getHost() + source : source;
	}

	@Override
	public String getHost() {
		return "";
	}

	@Override
	public String getHtml(String source) {
		return source;
	}

}
