/*
 * Loads the e-book list for one course. It posts the user's session key and the course id to the
 * GetCXEBook endpoint and reuses AbstractEBookManager's parsing unchanged.
 */
package elearning.base.ebook.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.ebook.conn.EBookUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class EBookManager extends AbstractEBookManager {
    private String courseId;

    public EBookManager(Context context, String courseId) {
        // The save tag includes the course id, so each course's list is kept under its own tag,
        // for example EBookManager_42.
        super(context, EBookManager.class.getSimpleName() + "_" + courseId);
        this.courseId = courseId;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("CourseId", courseId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(EBookUrlHelper.getEBookByCourseId(), new UFSParams(UFSParams.ParamType.JSON, params));
        // A response that is not OK falls back to the base class's getResponseString.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<EBook> parse(String responseString) {
        return super.parse(responseString);
    }
}
