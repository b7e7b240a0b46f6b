/*
 * Carries one HTML job for HtmlRelolver: the HTML text, the handler that receives the result, the
 * action that rewrites the HTML and image sources, and the minimum image height, which defaults to
 * 0.
 */
package elearning.base.course.homework.base.manager.image;

import android.os.Handler;

public class HtmlRelolverEntity {
	public String htmlString;
	public Handler callbackHandler;
	public HtmlReloverAction action;
	public int minHeight;

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler) {
		this(htmlString, callbackHandler, null);
	}

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler,
			HtmlReloverAction action) {
		this(htmlString, callbackHandler, action, 0);
	}

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler,
			HtmlReloverAction action, int minHeight) {
		super();
		this.minHeight = minHeight;
		this.htmlString = htmlString;
		this.callbackHandler = callbackHandler;
		// A null action becomes a pass-through that returns the HTML and image sources unchanged.
		this.action = action == null ? new HtmlReloverAction() {

			@Override
			public String getImageUrl(String source) {
				return source;
			}

			@Override
			public String getHtml(String source) {
				return source;
			}

			@Override
			public String getHost() {
				return null;
			}
		} : action;
	}
}
