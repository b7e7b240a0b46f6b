/*
 * Decides whether a string looks like an http or https URL: it must contain "://", and its host
 * part up to the first slash must be longer than three characters and contain a dot.
 */
package unnamed;

public class UrlValidator
{
  private static int bufferSize = 1024 * 4;

  public static boolean isHttpUrl(String url) {
    String tmpUrl;
    if ((url != null) && ((url.startsWith("http")) || (url.startsWith("https"))) && (url.indexOf("://") != -1)) {
      if (url.startsWith("https"))
        tmpUrl = url.substring(url.indexOf("://") + 3);
      else {
        tmpUrl = url.substring(url.indexOf("://") + 3);
      }
      int index = tmpUrl.indexOf("/");
      if (index > 0) {
        tmpUrl = tmpUrl.substring(0, index);
      }
      return (tmpUrl.length() > 3) && (tmpUrl.indexOf(".") >= 0);
    }
    return false;
  }
}
