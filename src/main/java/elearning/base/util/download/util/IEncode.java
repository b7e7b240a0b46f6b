/*
 * Maps a URL to the string actually used to open the connection.
 */
package elearning.base.util.download.util;

public interface IEncode {
    public String getUrl(String url);
}
