/*
 * Strips markup from text in one chain of replacements.
 */
package unnamed;

/**
 * Plain text from a search hit: markup tags and entities removed, spaces collapsed.
 */
public class TextCleaner {

	public static String clean(String text) {
		if (text == null) {
			return null;
		}
		// &amp; is decoded last, so &amp;lt; becomes the text &lt; and not <.
		return text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
	}
}
