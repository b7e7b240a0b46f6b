/*
 * Offers a blocking GET that returns text, along with helpers that build and read URL query
 * strings.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Plain HTTP GET and query-string helpers.
 */
public class HttpHelper {
	/**
	 * Used for both connecting and reading, so each phase gives up after 15 seconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * The body of a GET to url as text (charset from the response, else UTF-8), or null on any
	 * failure or a status other than 200.
	 */
	public static String fetchString(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// Any other code, such as 404 or 204, returns null before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				// For example, the type text/html; charset=GBK gives GBK, taken from after
				// charset= to the end.
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4 KB chunks until end of stream and holds the whole body in memory.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), charset);
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String toQueryString(List<NameValuePair> params) {
		// Encodes names and values as UTF-8 form data joined by &.
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * The part of url after '?', or "" when it has none.
	 */
	public static String extractQuery(String url) {
		// For a?b=1 this gives b=1; a null url or one with no ? gives an empty string.
		int index = url == null ? -1 : url.indexOf('?');
		return index == -1 ? "" : url.substring(index + 1);
	}

	/**
	 * The decoded value of name in a query string, or null.
	 */
	public static String getParamValue(String query, String name) {
		if (query == null) {
			return null;
		}
		// For a=1&b&c=x%20y, name b gives an empty string, c gives "x y" and d gives null; the
		// first matching pair wins.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq == -1 ? pair : pair.substring(0, eq);
			if (key.equals(name)) {
				try {
					return eq == -1 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (Exception e) {
					// A malformed escape such as a lone % makes decode throw, and the raw value is
					// returned instead.
					return pair.substring(eq + 1);
				}
			}
		}
		return null;
	}

	public static String getParam(String url, String name) {
		return getParamValue(extractQuery(url), name);
	}
}
