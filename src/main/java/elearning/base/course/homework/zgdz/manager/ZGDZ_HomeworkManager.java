/*
 * Fetches the list of homework papers of one paper type for a course and builds ZGDZ_Homework
 * entries sorted by title. getResponseString posts the course code and TestPaperType, and returns
 * the base class's result when the response is not OK. parse maps each Data element's ids, title,
 * submit state and times, and keeps TakenId as extra data.
 */
package elearning.base.course.homework.zgdz.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.zgdz.manager.zhcs.ZGDZ_ZHCS_HomeworkManager;
import elearning.base.course.homework.zgdz.model.ZGDZ_Homework;
import elearning.base.course.homework.zgdz.url.ZGDZ_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class ZGDZ_HomeworkManager extends BaseHomeworkManager {
    private int type;

    public ZGDZ_HomeworkManager(Context context, String courseId, int type) {
        // The cache name joins the simple name of ZGDZ_ZHCS_HomeworkManager with the course id and
        // the type, so course C1 and type 2 give ZGDZ_ZHCS_HomeworkManager_C1_2.
        super(context, courseId, ZGDZ_ZHCS_HomeworkManager.class.getSimpleName() + "_" + courseId + "_" + type);
        this.type = type;
    }

    @Override
    protected String getResponseString(Bundle extraData) {
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        nameValuePairs.add(new BasicNameValuePair("Format", "0"));
        nameValuePairs.add(new BasicNameValuePair("CourseCode", courseId));
        nameValuePairs.add(new BasicNameValuePair("TestPaperType", type + ""));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(ZGDZ_HomeworkUrlHelper.getExamListRequestUrl(), new UFSParams(UFSParams.ParamType.JSON, nameValuePairs));
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(extraData);
    }

    @Override
    protected List<BaseHomework> parse(String serverResultJson) {
        List<BaseHomework> data = new ArrayList<>();
        try {
            JSONObject objectJsonObject = new JSONObject(serverResultJson);
            JSONArray dataJsonArray = objectJsonObject.getJSONArray("Data");
            for (int index = 0; index < dataJsonArray.length(); index++) {
                JSONObject dObject = dataJsonArray.getJSONObject(index);
                ZGDZ_Homework exam = new ZGDZ_Homework();
                // Each entry takes the manager's type, not a value from the response.
                exam.type = this.type;
                exam.id = ParserJSONUtil.getString("ContentId", dObject);
                exam.title = ParserJSONUtil.getString("ContentName", dObject);
                // TakenId has no field of its own, so it goes into the entry's extra data under
                // the same key.
                exam.setData("TakenId", ParserJSONUtil.getString("TakenId", dObject));
                exam.hasComplete = ParserJSONUtil.getBoolean("IsSubmit", dObject);
                exam.createTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("CreateTime", dObject));
                exam.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", dObject));
                exam.startTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("StartTime", dObject));
                exam.endTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("EndTime", dObject));
                data.add(exam);
            }
            // An empty list is returned without sorting. null is returned only when reading the
            // response throws, so a caller can tell a failure from a course with no homework.
            if (data.size() == 0) return data;
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
            return data;
        }

        try {
            // Any exception from sorting is ignored, and the list is returned as it stands.
            Collections.sort(data, new SortByName());
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Orders entries by String.compareTo on titles, which is case-sensitive and goes by character
     * code, so "B" comes before "a". A null title throws, and parse swallows that exception.
     */
    class SortByName implements Comparator<BaseHomework> {
        @Override
        public int compare(BaseHomework t1, BaseHomework t2) {
            return t1.title.compareTo(t2.title);
        }

    }
}
