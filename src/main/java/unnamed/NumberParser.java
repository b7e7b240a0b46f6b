/*
 * Parses a float or an int, treating null or empty text as 0; any other non-numeric text still
 * throws NumberFormatException.
 */
package unnamed;

public class NumberParser {
    public static float parseFloatOrZero(String str) {
        if (str == null || str.equals("")) {
            return 0.0F;
        }
        return Float.parseFloat(str);
    }

    public static int parseIntOrZero(String str) {
        if (str == null || str.equals("")) {
            return 0;
        }
        return Integer.parseInt(str);
    }
}
