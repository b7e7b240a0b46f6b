/*
 * Requests the e-book list for one course, sending the current user's session key and the course
 * id. Parsing, filtering and sorting are left to AbstractEBookManager.
 */
package ebook.entity;

import android.content.Context;
import android.os.Bundle;

import ebook.conn.EBookUrlHelper;

import elearning.base.common.App;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 电子书管理（获取电子书列表）
 */
public class EBookManager extends AbstractEBookManager {
    private String courseId;

    public EBookManager(Context context, String courseId) {
        // Appending the course id gives each course its own save tag, so the lists of different
        // courses are kept apart.
        super(context, EBookManager.class.getSimpleName() + "_" + courseId);
        this.courseId = courseId;
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        reqParams.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
        reqParams.add(new BasicNameValuePair("CourseId", courseId));

        ResponseInfo responseInfo = CSInteraction.getInstance().post(EBookUrlHelper.getEBookByCourseId(), new UFSParams(UFSParams.ParamType.JSON, reqParams));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // A non-OK response falls back to the base class behaviour rather than passing on its
        // body.
        return super.getResponseString(params);
    }

    @Override
    protected List<EBook> parse(String responseString) {
        // Delegates unchanged, so results keep the parent's filtering, deduplication and
        // download-count order.
        return super.parse(responseString);
    }
}
