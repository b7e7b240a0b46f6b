package unnamed;

/**
 * Collects some frequently used constant strings, are likely to change urls' part.<br>
 * 
 * <p>
 * 
 *
 */
public class ServerUrls {

	/**
	 * Mutable static field, so the value can be reassigned at runtime.
	 */
	public static String READ_URL_PREFIX = "http://m.reader.example/mobilelibraryactions?action=read&readurl=";
	public static String DOWNLOAD_URL_PREFIX = "http://m.reader.example/mobilelibraryactions?action=download&downurl=";
	
}
