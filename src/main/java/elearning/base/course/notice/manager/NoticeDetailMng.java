/*
 * Requests the detail of a single notice and keeps only its title and content. The posted JSON
 * carries the user's session key plus the open-course and notice IDs taken from the caller's
 * Bundle, and parse reads the title and content from the Data object of the reply.
 */
package elearning.base.course.notice.manager;

import static elearning.base.course.notice.contant.NoticeConstant.NoticeDetail.*;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.notice.model.CourseNotice;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.UFSParams.ParamType;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 获取通知详情
 */
public class NoticeDetailMng extends AbstractManager<CourseNotice> {

    private static final String TAG = "NoticeDetailMng";

    public NoticeDetailMng(Context context) {
        // Both constructors end in the two-argument one, so the default tag is the fixed TAG
        // string.
        this(context, TAG);
    }

    public NoticeDetailMng(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle b) {
        List<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair(SESSION_KEY, App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair(OPEN_COURSE_ID, b.getString(OPEN_COURSE_ID)));
        params.add(new BasicNameValuePair(NOTICE_ID, b.getString(NOTICE_ID)));

        ResponseInfo httpResponse = CSInteraction.getInstance().post(UFSUrlHelper.getCourseNoticeDetailUrl(),
                new UFSParams(ParamType.JSON, params));

        // As in the list request, a response that is not OK falls through to the superclass's
        // getResponseString.
        return httpResponse.isResponseOK() ? httpResponse.responseString : super.getResponseString(b);
    }

    @Override
    protected CourseNotice parse(String response) {
        // The returned notice has only title and content set, and its id, publisher, time and read
        // count stay at CourseNotice's defaults. Any exception leaves the result null.
        CourseNotice model = null;
        try {
            JSONObject data = new JSONObject(response).getJSONObject(DATA);

            model = new CourseNotice();

            model.setTitle(ParserJSONUtil.getString(TITLE, data));
            model.setContent(ParserJSONUtil.getString(CONTENT, data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

}
