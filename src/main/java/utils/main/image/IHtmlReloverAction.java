/*
 * Hooks that HtmlRelolver uses to rewrite a job's HTML and resolve image sources to URLs.
 */
package utils.main.image;

public interface IHtmlReloverAction
{

	public String getHost();

	public String getHtml(String html);

	public String getImageUrl(String source);

}
