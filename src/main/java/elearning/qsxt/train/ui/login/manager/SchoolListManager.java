/*
 * Fetches and parses the schools linked to the logged-in user. getResponseString posts the user id
 * and session key from App to the school-list URL and returns the body or null. parse turns the
 * Data array into School objects, copying each entry's StudentInfo fields into studentInfo. The
 * AbstractManager base drives these two steps; LoginLogic reaches them through
 * getDataLocalPriority.
 */
package elearning.qsxt.train.ui.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolListManager extends AbstractManager<List<School>> {
    public SchoolListManager(Context context) {
        super(context, "GetSchoolList");
    }

    @Override
    protected String getResponseString(Bundle params) {
        // 组装参数
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        // Both values are read from App at call time, so a login must have set the user first.
        reqParams.add(new BasicNameValuePair("QsxtUserId", App.getUserId()));
        reqParams.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getSchoolListUrl(),
                new ReqParams(UFSParams.ParamType.JSON, reqParams));
        // Null on a non-OK response.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<School> parse(String json) {
        List<School> results = new ArrayList<School>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing Data array throws, and the result becomes null.
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            // An empty Data array yields an empty list, not null, and SchoolActivity then shows an
            // empty list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objSchool = jsonArray.getJSONObject(i);
                School entity = new School();
                entity.setId(ParserJSONUtil.getString("SchoolId", objSchool));
                // CategoryType decides the home screen later: 0 matches School.TRAIN and 1 matches
                // School.DEGREE.
                entity.setCategoryType(ParserJSONUtil.getInt("CategoryType", objSchool));
                entity.category = ParserJSONUtil.getString("Category", objSchool);
                entity.schoolName = ParserJSONUtil.getString("SchoolName", objSchool);
                entity.status = ParserJSONUtil.getInt("Status", objSchool);
                entity.phone = ParserJSONUtil.getString("Phone", objSchool);
                entity.address = ParserJSONUtil.getString("Address", objSchool);
                entity.logoUrl = ParserJSONUtil.getString("LogoUrl", objSchool);
                // getJSONObject throws when StudentInfo is missing, which discards the whole list
                // rather than that one school.
                JSONObject objStudentInfo = objSchool.getJSONObject("StudentInfo");
                entity.studentInfo.setInfo("CenterId", ParserJSONUtil.getString("CenterId", objStudentInfo));
                entity.studentInfo.setInfo("CenterName", ParserJSONUtil.getString("CenterName", objStudentInfo));
                entity.studentInfo.setInfo("EnrollSemester",
                        ParserJSONUtil.getString("EnrollSemester", objStudentInfo));
                entity.studentInfo.setInfo("EnrollYear", ParserJSONUtil.getString("EnrollYear", objStudentInfo));
                entity.studentInfo.setInfo("LevelName", ParserJSONUtil.getString("LevelName", objStudentInfo));
                entity.studentInfo.setInfo("MajorId", ParserJSONUtil.getString("MajorId", objStudentInfo));
                entity.studentInfo.setInfo("MajorName", ParserJSONUtil.getString("MajorName", objStudentInfo));
                entity.studentInfo.setInfo("StudyStatus", ParserJSONUtil.getString("StudyStatus", objStudentInfo));
                entity.studentInfo.setInfo("StudyStatusName",
                        ParserJSONUtil.getString("StudyStatusName", objStudentInfo));
                // Stored under the lower-case key "studentId".
                entity.studentInfo.setInfo("studentId", ParserJSONUtil.getString("StudentId", objStudentInfo));
                results.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null on any failure; it reaches SchoolActivity as msg.obj unchanged.
            return null;
        }
        return results;
    }

    private static final String TAG = "GetSchoolList";
}
