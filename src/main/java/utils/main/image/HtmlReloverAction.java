package utils.main.image;

/**
 * Default hooks: absolute http or https sources are used as they are, other sources are prefixed
 * with getHost().
 */
public abstract class HtmlReloverAction implements IHtmlReloverAction
{

	@Override
	public String getImageUrl(String source)
	{
		String result = null;
		if (source.startsWith("http://") || source.startsWith("https://"))
		{
			result = source;
		}
		else
		{
			// If getHost() returns null, string concatenation produces "null" in front of the
			// source.
			result = getHost() + source;
		}
		return result;
	}

	@Override
	public String getHost()
	{
		return "";
	}

	@Override
	public String getHtml(String html)
	{
		return html;
	}

}
