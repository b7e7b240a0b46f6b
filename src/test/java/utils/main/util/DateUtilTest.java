/*
 * Pins the default time zone to Asia/Shanghai (UTC+8) so that local times parse and format to
 * fixed values. The previous zone is restored afterwards because the default is shared across the
 * whole JVM.
 */
package utils.main.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilTest {
  private TimeZone saved;

  @Before
  public void setUp() {
    saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(saved);
  }

  @Test
  public void readsTheServerFormats() {
    // 1500000000000 ms is 2017-07-14 02:40:00 UTC, which is 10:40 in Shanghai. The +0800 suffix
    // does not shift the value, and neither does -0500 below.
    assertEquals(1500000000000L, DateUtil.transServerData2Long("/Date(1500000000000+0800)/"));
    assertEquals(1500000000000L, DateUtil.transServerData2Long("/Date(1500000000000)/"));
    assertEquals(-86400000L, DateUtil.transServerData2Long("/Date(-86400000-0500)/"));
    assertEquals(1500000000000L, DateUtil.transServerData2Long("1500000000000"));
    // Plain date-time text is read as Shanghai local time, so 10:40 gives the same instant.
    assertEquals(1500000000000L, DateUtil.transServerData2Long("2017-07-14 10:40:00"));
    // The seven-digit fraction is cut to milliseconds: .1234567 gives 123.
    assertEquals(1500000000123L, DateUtil.transServerData2Long("2017-07-14T10:40:00.1234567"));
    // A date alone means local midnight: 1500000000000 minus 10 h 40 min is 1499961600000.
    assertEquals(1499961600000L, DateUtil.transServerData2Long("2017/7/14"));
    // Null, empty and unparsable text all give 0 instead of throwing.
    assertEquals(0, DateUtil.transServerData2Long(null));
    assertEquals(0, DateUtil.transServerData2Long(""));
    assertEquals(0, DateUtil.transServerData2Long("昨天"));
  }

  @Test
  public void formatsForDisplay() {
    assertEquals("2017-07-14", DateUtil.getDateFromMillis(1500000000000L));
    assertEquals("2017-07-14 10:40:00", DateUtil.getDateTimeFromMillis(1500000000000L));
    assertEquals("2017-07-14 10:40:00", DateUtil.getTimeFromServerData("/Date(1500000000000+0800)/"));
    // Text that cannot be read as a date comes back unchanged.
    assertEquals("昨天", DateUtil.getTimeFromServerData("昨天"));
    assertEquals("2017-07-14 10:40:00", DateUtil.getTimeFromSecond(1500000000L));
    assertEquals("10:40", DateUtil.getTimeFromMillis(1500000000000L));
    assertEquals("07月14日", DateUtil.getMonthAndDay(1500000000000L));
    assertEquals("星期五", DateUtil.getWeekOfDate(1500000000000L));
    // The argument is in milliseconds: 125999 ms is 125 whole seconds, which is 2 minutes 5
    // seconds.
    assertEquals("02:05", DateUtil.transSecond2Minute(125999));
    // Minutes do not roll over into hours: 3723000 ms is 62 minutes 3 seconds.
    assertEquals("62:03", DateUtil.transSecond2Minute(3723000));
  }
}
