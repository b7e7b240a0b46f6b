/*
 * Holds one HtmlRelolver job: the HTML to parse, the Handler that receives the parsed text, the
 * action that rewrites HTML and image sources, and a minimum image height.
 */
package utils.main.image;

import android.os.Handler;

public class HtmlRelolverEntity
{

	public String			htmlString;
	public Handler			callbackHandler;
	public HtmlReloverAction action;
	/**
	 * Set to 0 by the two shorter constructors.
	 */
	public int minHeight;

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler)
	{
		this(htmlString, callbackHandler, null);
	}

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler, HtmlReloverAction action)
	{
		this(htmlString, callbackHandler, action, 0);
	}

	public HtmlRelolverEntity(String htmlString, Handler callbackHandler, HtmlReloverAction action, int minHeight)
	{
		this.minHeight = minHeight;
		this.htmlString = htmlString;
		this.callbackHandler = callbackHandler;
		// Without an action, a pass-through one is used: HTML and image sources come back
		// unchanged, so relative sources are not joined to any host.
		this.action = (action == null) ? new HtmlReloverAction()
		{
			@Override
			public String getImageUrl(String source)
			{
				return source;
			}

			@Override
			public String getHtml(String html)
			{
				return html;
			}

			@Override
			public String getHost()
			{
				return null;
			}
		} : action;
	}

}
