/*
 * Lists the homework for a course. getResponseString posts the course id and session key to the
 * exam list URL, falling back to the base class when the response is not OK. parse turns each
 * Data.HomeworkList entry into a Homework, reading scores, attempt count, type and finished flag
 * through ParserJSONUtil. Date fields are reduced to numbers by parseTime.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.course.homework.scdx.model.Homework;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

/**
 * @Description: 作业列表处理管理类。
 *               <p>
 *               getResponseString(Bundle params)重写子类完成具体逻辑，加载子类的地址，可从网络或者本地获取。<br>
 *               parse(String responseString)完成具体逻辑，根据服务器返回数据不同，进行相应的处理
 */
public class HomeworkManager extends BaseHomeworkManager {

    public HomeworkManager(Context context, String courseId) {
        // No homework id is passed, because this manager covers the whole course list.
        super(context, courseId, null);
    }

    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> results = new ArrayList<BaseHomework>();
        try {
            JSONObject jsonDataObject = new JSONObject(responseString);
            JSONObject jsonObject = jsonDataObject.getJSONObject("Data");
            JSONArray array = jsonObject.getJSONArray("HomeworkList");
            // Entries keep the server's order.
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                Homework item = new Homework();

                item.id = getString("Id", entry);
                item.title = getString("Name", entry);

                String startTime = getString("StartDate", entry);
                item.startTime = parseTime(startTime);

                String endTime = getString("EndDate", entry);
                item.endTime = parseTime(endTime);

                item.totalScore = getInt("TotalScore", entry);
                String createTime = getString("CreateDate", entry);
                item.createTime = parseTime(createTime);

                item.usedTimes = getInt("AlreadyDoneTimes", entry);

                item.homeworkType = getString("HomeworkType", entry);
                item.hasFinished = getBoolean("IfCourseFinished", entry);

                item.singleScore = getDouble("SingleSelectionScore", entry);
                item.multiScore = getDouble("MultiSelectionScore", entry);
                item.judgeScore = getDouble("JudgementScore", entry);

                // tokenScore is display text built from the double, so 85 becomes "85.0分".
                // highestScore reads the same LastStudentScore field as a number.
                item.tokenScore = getDouble("LastStudentScore", entry) + "分";
                item.highestScore = getDouble("LastStudentScore", entry);

                results.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception on any entry discards the whole list and returns null, not the entries
            // parsed so far.
            results = null;
        }
        return results;
    }

    private static String getString(String name, JSONObject object) throws JSONException {
        return ParserJSONUtil.getString(name, object);
    }

    private static int getInt(String name, JSONObject object) throws Exception {
        return ParserJSONUtil.getInt(name, object);
    }

    private static boolean getBoolean(String name, JSONObject object) throws Exception {
        return ParserJSONUtil.getBoolean(name, object);
    }

    private static double getDouble(String name, JSONObject object) throws Exception {
        return ParserJSONUtil.getDouble(name, object);
    }

    /**
     * Every non-digit character is stripped before parsing, so "/Date(1400000000000)/" gives
     * 1400000000000. A string with no digits makes parseLong throw, which makes parse return null.
     */
    private long parseTime(String time) {
        String temp = time.replaceAll("[^0-9]", "");
        return Long.parseLong(temp);
    }

    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // The course id comes from App's current course, not from the courseId given to the
        // constructor.
        list.add(new BasicNameValuePair("CourseId", App.getCurCourseId()));
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(), new UFSParams(UFSParams.ParamType.JSON, list));
        if (info.isResponseOK()) {
            return info.responseString;
        } else {
            return super.getResponseString(params);
        }
    }
}
