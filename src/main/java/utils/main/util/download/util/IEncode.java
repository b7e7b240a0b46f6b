/*
 * Contract mapping one URL string to another, returned URL string.
 */
package utils.main.util.download.util;

public interface IEncode {
	String getUrl(String url);
}
