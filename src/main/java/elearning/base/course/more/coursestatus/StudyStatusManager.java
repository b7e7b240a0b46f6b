/*
 * Static helpers convert between server time strings, epoch milliseconds and Chinese-labelled date
 * or duration text. Instance methods download a student's online activity score statistics. Each
 * download method issues a GET and rejects responses that are not OK or that carry an error status
 * via hasError. It then turns the body into OnlineScoreStat rows with parseOnlineScoreStat. A null
 * result means the request failed or was rejected, while a list, possibly empty or partial, means
 * the body was parsed.
 */
package elearning.base.course.more.coursestatus;

import android.content.Context;
import android.util.Log;

import elearning.base.course.more.onlinescore.OnlineScoreStat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.url.UrlHelper;

public class StudyStatusManager {
	public static final String VodStudyStatus_TAG = "VodStudyStatus";

	
	// 时间转换
	public static long downloadDateToLong(String dateTime) {
		long longDate = 0;
		try {
			SimpleDateFormat downloadDateFormator = new SimpleDateFormat(
					"MMM d, yyyy hh:mm:ss a", Locale.US);
			Date dateStart = downloadDateFormator.parse(dateTime);
			longDate = dateStart.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longDate;
	}

	/**
	 * Formats epoch milliseconds as year, month, day, hour and minute with Chinese unit labels on
	 * a 24-hour clock.
	 */
	public static String longToLocalStartDate(long dateTime) {
		SimpleDateFormat downloadDateFormator = new SimpleDateFormat(
				"yyyy年MM月dd日 HH时mm分", Locale.CHINA);
		Date date = new Date();
		date.setTime(dateTime);
		Date d = new Date(dateTime);
		return downloadDateFormator.format(d);

	}

	// 时间转换-------结束

	// String 转为int
	public static int ParseToInt(String a) {// String转换为int
		Integer i;
		try {
			i = Integer.parseInt(a);// Interger.parseInt
		} catch (NumberFormatException e) {
			// 转换错误时返回0
			i = 0;
		}
		return i;
	}
	
	/**
	 * Drops sub-second remainders, splits into days, hours, minutes and seconds, and prints from
	 * the largest nonzero unit down. For 90061000: 90061 s gives 1501 min 1 s, then 25 h 1 min,
	 * then 1 day 1 h, so "1天 1小时 1分钟 1秒". Inner zeros stay: 3600000 gives "1小时 0分钟 0秒".
	 */
	public static String longToTimeSpan(long timeSpan) {
        long secs = timeSpan / 1000;
        long day, hour, minute, sec;
        long[] a = {0L, 0L, 0L, 0L};
        if (secs >= 60) {
            minute = secs / 60;
            sec = secs % 60;
            a[3] = sec;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
                a[2] = minute;
                if (hour >= 24) {
                    day = hour / 24;
                    hour = hour % 24;
                    a[1] = hour;
                    a[0] = day;
                } else {
                    a[1] = hour;
                }
            } else {
                a[2] = minute;
            }
        } else {
            a[3] = secs;
        }

        if (a[0] != 0) {
            return a[0] + "天 " + a[1] + "小时 " + a[2] + "分钟 " + a[3] + "秒";
        } else if (a[1] != 0) {
            return a[1] + "小时 " + a[2] + "分钟 " + a[3] + "秒";
        } else if (a[2] != 0) {
            return a[2] + "分钟 " + a[3] + "秒";
        } else {
            return a[3] + "秒";
        }
    }
	
	
	
	public List<OnlineScoreStat> downloadOnlineCurrentTermScoreStat(Context context,
            String term) {
        List<OnlineScoreStat> downloadedOnlineCurrentTermScoreStat = null;

        ResponseInfo responseInfo = CSInteraction.getInstance().get(
                UrlHelper.getOnlineActivityScoreStatCurrentTermUrl(term), null);

        // Any state other than OK, or a body whose status is error, is logged and yields null.
        if (responseInfo.responseState == ResponseInfo.State.OK && !hasError(responseInfo.responseString)) {
            downloadedOnlineCurrentTermScoreStat = parseOnlineScoreStat(responseInfo.responseString);
        } else {
            Log.e("downloadOnlineCurrentTermScoreStat","responseInfo=" + responseInfo.responseString);
        }
        return downloadedOnlineCurrentTermScoreStat;
    }

    public ArrayList<OnlineScoreStat> downloadOnlineFullTermScoreStat(Context context) {
        ArrayList<OnlineScoreStat> downloadedOnlineFullTermScoreStat = null;
        ResponseInfo responseInfo = CSInteraction.getInstance().get(
                UrlHelper.getOnlineActivityScoreStatAllTermUrl(), null);

        if (responseInfo.responseState == ResponseInfo.State.OK && !hasError(responseInfo.responseString)) {
            downloadedOnlineFullTermScoreStat = parseOnlineScoreStat(responseInfo.responseString);
        } else {
            Log.e("downloadOnlineFullTermScoreStat","responseInfo=" + responseInfo.responseString);
        }

        return downloadedOnlineFullTermScoreStat;
    }

    /**
     * A successful body is a JSON array, which cannot be read as an object, so the exception path
     * returns false; only an object whose status is exactly "error" returns true, and an object
     * without status also returns false.
     */
    private boolean hasError(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.getString("status").equals("error")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 解析在线评分统计
     */
    private ArrayList<OnlineScoreStat> parseOnlineScoreStat(String responseString) {
        ArrayList<OnlineScoreStat> onlineScoreStats = null;
        try {
            // The list exists before parsing starts, so bad JSON yields an empty list and a bad
            // row yields only the rows before it, never null.
            onlineScoreStats = new ArrayList<OnlineScoreStat>();
            JSONArray jsonArray = new JSONArray(responseString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OnlineScoreStat onlineScoreStat = new OnlineScoreStat();

                onlineScoreStat.onlineViewCourseNumber = jsonObject.getInt("onlineViewCourseNumber");
                onlineScoreStat.onlineViewForumNumber = jsonObject.getInt("onlineViewForumNumber");
                onlineScoreStat.onlineForumPostNumber = jsonObject.getInt("onlineForumPostNumber");
                onlineScoreStat.score = jsonObject.getInt("score");
                onlineScoreStat.totalScore = jsonObject.getInt("totalScore");

                onlineScoreStat.courseName = jsonObject.getString("courseName");
                onlineScoreStat.courseCode = jsonObject.getString("courseCode");
                onlineScoreStat.term = jsonObject.getString("term");
                onlineScoreStat.studyCenter = jsonObject.getString("studyCenter");
                onlineScoreStat.centerCode = jsonObject.getString("centerCode");

                // studentId is read from a nested id object rather than from the row itself.
                onlineScoreStat.studentId = jsonObject.getJSONObject("id").getString("studentId");

                onlineScoreStats.add(onlineScoreStat);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return onlineScoreStats;
    }
}
