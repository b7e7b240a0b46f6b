/*
 * Turns the three server date forms into milliseconds, trying them in order, and formats
 * milliseconds with fixed patterns in the device's time zone. 0 stands for no date, so a date at
 * exactly 1970 UTC looks the same as none.
 */
package utils.main.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates from the server and dates for display. The server sends "/Date(ms+hhmm)/" (ms since
 * 1970 UTC, the zone only tells the sender's offset), bare milliseconds, or
 * "yyyy-MM-dd HH:mm:ss" text; shown dates are in the device's time zone.
 */
public class DateUtil {
  /**
   * Takes the digits after Date( and ignores any zone that follows; the minus sign allows dates
   * before 1970.
   */
  private static final Pattern SERVER_DATE = Pattern.compile("Date\\((-?\\d+)");
  /**
   * The date may use - or /, and an optional time may follow a space or T; for example, 2016/3/5
   * 9:07 matches, with seconds and milliseconds left at 0.
   */
  private static final Pattern DATE_TEXT = Pattern.compile(
      "(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.(\\d{1,3})\\d*)?)?)?");
  private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

  /**
   * @return milliseconds since 1970, or 0 when the text is empty or no date.
   */
  public static long transServerData2Long(String serverDate) {
    if (serverDate == null) {
      return 0;
    }
    String text = serverDate.trim();
    Matcher matcher = SERVER_DATE.matcher(text);
    if (matcher.find()) {
      // For example, /Date(1457140020000+0800)/ gives 1457140020000, with the +0800 not applied;
      // too many digits throw NumberFormatException.
      return Long.parseLong(matcher.group(1));
    }
    if (text.matches("\\d+")) {
      return Long.parseLong(text);
    }
    matcher = DATE_TEXT.matcher(text);
    if (matcher.lookingAt()) {
      Calendar calendar = Calendar.getInstance();
      // Clears the current time, so fields missing from the text become 0 instead of today's
      // values.
      calendar.clear();
      // Calendar months start at 0, and the text is read as local time in the device's zone.
      calendar.set(toInt(matcher.group(1)), toInt(matcher.group(2)) - 1, toInt(matcher.group(3)),
          toInt(matcher.group(4)), toInt(matcher.group(5)), toInt(matcher.group(6)));
      calendar.set(Calendar.MILLISECOND, toInt(matcher.group(7)));
      return calendar.getTimeInMillis();
    }
    return 0;
  }

  /**
   * Server date as "yyyy-MM-dd HH:mm:ss"; text that is no date is returned as it is.
   */
  public static String getTimeFromServerData(String serverDate) {
    long millis = transServerData2Long(serverDate);
    if (millis == 0) {
      return serverDate == null ? "" : serverDate;
    }
    return getDateTimeFromMillis(millis);
  }

  public static String getDateFromMillis(long millis) {
    return format("yyyy-MM-dd", millis);
  }

  public static String getDateTimeFromMillis(long millis) {
    return format("yyyy-MM-dd HH:mm:ss", millis);
  }

  public static String getTimeFromSecond(long seconds) {
    return getDateTimeFromMillis(seconds * 1000);
  }

  public static String getTimeFromMillis(long millis) {
    return format("HH:mm", millis);
  }

  public static String getMonthAndDay(long millis) {
    return format("MM月dd日", millis);
  }

  public static String getWeekOfDate(long millis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the array from Sunday.
    return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
  }

  /**
   * A play position in milliseconds as "mm:ss" (minutes go past 59).
   */
  public static String transSecond2Minute(int millis) {
    // For example, 125400 ms is 125 s and shows as 02:05; leftover milliseconds are dropped.
    int seconds = millis / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }

  private static String format(String pattern, long millis) {
    // Builds a new format on each call, as SimpleDateFormat instances are not safe to share across
    // threads; the zone is the device default.
    return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
  }

  private static int toInt(String digits) {
    return digits == null ? 0 : Integer.parseInt(digits);
  }
}
