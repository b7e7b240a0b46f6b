package unnamed;

public class AppConstants {
    /**
     * These are mutable process-wide statics. The keyword and query fields start empty, and the
     * other text fields start null.
     */
    public static int sourceType = 1;
    public static int targetType = 2;

    public static String keywordText = "";
    public static String queryText = "";
    public static String titleText;
    public static String authorText;
    public static String publisherText;

    public static String searchPackage = "com.gartetor.search";
    public static String resourceActivityAction;
}
