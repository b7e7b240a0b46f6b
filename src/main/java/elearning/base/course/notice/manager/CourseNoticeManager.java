/*
 * Fetches one page of a course's notices from the server and turns the JSON reply into a
 * CourseNoticeList. getResponseString posts the pairs from getParams as JSON, and parse then reads
 * Data.NoticeList into CourseNotice objects and Data.Total into the list's total. getParams takes
 * the course, paging and semester values from the caller's Bundle and adds the logged-in user's
 * session key. Subclasses can change the posted fields by overriding getParams, using addParam to
 * append each pair.
 */
package elearning.base.course.notice.manager;

import static elearning.base.course.notice.contant.NoticeConstant.NoticeList.*;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.notice.model.CourseNotice;
import elearning.base.course.notice.model.CourseNoticeList;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.UFSParams.ParamType;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 通知列表请求
 */
public class CourseNoticeManager extends AbstractManager<CourseNoticeList> {

    public CourseNoticeManager(Context context) {
        super(context, CourseNoticeManager.class.getSimpleName());
    }

    public CourseNoticeManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle b) {
        // When the response is not OK, the superclass's getResponseString supplies the string that
        // is returned instead.
        ResponseInfo httpResponse = CSInteraction.getInstance().post(UFSUrlHelper.getCourseNoticeListUrl(),
                new UFSParams(ParamType.JSON, getParams(b)));

        return httpResponse.isResponseOK() ? httpResponse.responseString : super.getResponseString(b);
    }

    /**
     * Every Bundle value is read as a string, and a key missing from the Bundle gives a pair with
     * a null value instead of being left out.
     */
    protected List<BasicNameValuePair> getParams(Bundle b) {
        List<BasicNameValuePair> params = new ArrayList<>();

        addParam(params, SESSION_KEY, App.getUser().getSessionKey());
        addParam(params, COURSE_ID, b.getString(COURSE_ID));
        addParam(params, PAGE_SIZE, b.getString(PAGE_SIZE));
        addParam(params, PAGE_INDEX, b.getString(PAGE_INDEX));
        addParam(params, SEMESTER_ID, b.getString(SEMESTER_ID));

        return params;
    }

    protected final void addParam(List<BasicNameValuePair> params, String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    @Override
    protected CourseNoticeList parse(String response) {
        // Any failure while parsing leaves the result null, so callers must treat null as no data.
        // That includes a missing Data or NoticeList object or a single bad PublishTime, and one
        // bad time drops the whole page.
        CourseNoticeList model = null;
        try {
            JSONObject data = new JSONObject(response).getJSONObject(DATA);

            JSONArray noticeArray = data.getJSONArray(NOTICE_LIST);
            List<CourseNotice> noticeList = new ArrayList<>();

            int noticeCount = noticeArray.length();
            for (int i = 0; i < noticeCount; i++) {
                CourseNotice notice = new CourseNotice();
                JSONObject obj = noticeArray.getJSONObject(i);

                notice.setId(ParserJSONUtil.getString(ID, obj));
                notice.setTitle(ParserJSONUtil.getString(TITLE, obj));

                String publisher = ParserJSONUtil.getString(PUBLISHER, obj);
                notice.setPublisher(publisher);

                String publishTime = ParserJSONUtil.getString(PUBLISH_TIME, obj);
                long pt = parseTime(publishTime);
                notice.setPublishTime(pt);

                int readCount = ParserJSONUtil.getInt(READ_COUNT, obj);
                notice.setReadCount(readCount);

                noticeList.add(notice);
            }

            model = new CourseNoticeList();
            model.setList(noticeList);
            // Total is read from Data on its own and is not derived from the number of notices
            // parsed above.
            model.setTotal(ParserJSONUtil.getInt(TOTAL, data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Keeps only the digits of the time string and reads them as a long, so
     * "/Date(1400000000000)/" becomes 1400000000000. A minus sign is dropped too. A string with no
     * digits, or more digits than a long holds, throws NumberFormatException.
     */
    private long parseTime(String timeStr) {
        String timeNumStr = timeStr.replaceAll("[^0-9]", "");
        return Long.parseLong(timeNumStr);
    }

}
