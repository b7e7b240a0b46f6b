/*
 * Fetches one news item's detail by ID and turns the JSON reply into an AcademyInfo.
 * getResponseString posts the ID taken from the bundle and hands back the raw text only when the
 * response is OK. parse then reads every field from the "data" object of that text.
 */
package elearning.base.more.push.news;

import android.os.Bundle;

import elearning.common.framework.ui.CustomActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class AcademyInfoDetailManager extends AbstractManager<AcademyInfo> {

    public AcademyInfoDetailManager(CustomActivity customActivity) {
        super(customActivity);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The caller must put the ID in the bundle under "AcademyId". The server receives it under
        // the name "newsId".
        params.add(new BasicNameValuePair("newsId", bundle.getString("AcademyId")));
        ResponseInfo ri = CSInteraction.getInstance().post(RequestUrl.getNewsDetail(), new ReqParams(UFSParams.ParamType.JSON, params));
        // A failed response yields null rather than an error body.
        return ri.isResponseOK() ? ri.responseString : null;
    }

    @Override
    protected AcademyInfo parse(String responseString) {
        AcademyInfo academyInfo;
        try {
            JSONObject root = new JSONObject(responseString);
            JSONObject dataJSON = root.getJSONObject("data");
            academyInfo = new AcademyInfo();
            academyInfo.id = ParserJSONUtil.getString("id", dataJSON);
            academyInfo.typeId = ParserJSONUtil.getInt("typeId", dataJSON);
            academyInfo.title = ParserJSONUtil.getString("title", dataJSON);
            // publishedTime arrives as a number and is stored as text produced by
            // DateUtil.getTimeFromSecond.
            academyInfo.publishedTime = DateUtil.getTimeFromSecond(ParserJSONUtil.getLong("publishedTime", dataJSON));
            academyInfo.publisher = ParserJSONUtil.getString("publisher", dataJSON);
            academyInfo.content = ParserJSONUtil.getString("content", dataJSON);

        } catch (Exception ignored) {
            academyInfo = null;
        }
        return academyInfo;
    }
}
