/*
 * Polls the notification endpoint for pushes, sending student ID, school ID and a polling
 * timestamp taken from the stored last date. Each item in the reply's data array becomes a
 * LineMessage with a fixed title. Messages whose pushed time is later than the device clock are
 * dropped. After a successful parse, the stored last time is set to the current clock.
 */
package elearning.qsxt.train.ui.mine.manager.line;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;
import elearning.common.entity.LineMessage;
import elearning.common.entity.LineMessageManager;
import utils.main.util.parse.ParserJSONUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QSXTLineMessageManager extends LineMessageManager {

	public QSXTLineMessageManager(Context context) {
		super(context);
	}

	@Override
	protected String getTag() {
		// Joins school ID and student ID with an underscore, e.g. school "12" and student "34"
		// give "12_34", so each pair has its own tag.
		return App.getSchoolId()+"_"+App.getStudentId();
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("studentId", App.getStudentId()));
		params.add(new BasicNameValuePair("schoolId", App.getSchoolId()));

		long date=getNewLastDate();
		// A stored date of 0 sends "0"; otherwise one second is added, e.g. 5000 becomes "6000".
		params.add(new BasicNameValuePair("lastPollingTimeSpan", ((date!=0)?(1000+date):0)+""));
		ResponseInfo responseInfo=CSInteraction.getInstance().post(UrlHelper.getNotificationPollingUrl(),
				new ReqParams(UFSParams.ParamType.JSON, params));
		// A null return cannot be parsed as JSON, so parse then takes its fallback branch.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}

	@Override
	protected List<LineMessage> parse(String content) {
		List<LineMessage> lineMessages=new ArrayList<LineMessage>();
		try{
			JSONArray dataArray = new JSONObject(content).getJSONArray("data");

			for (int i=0;i<dataArray.length();i++){
				JSONObject object=dataArray.getJSONObject(i);
				LineMessage lineMessage=new LineMessage();

				lineMessage.id=ParserJSONUtil.getInt("id", object);
				lineMessage.title="推送通知";
				lineMessage.content=ParserJSONUtil.getString("content", object);
				lineMessage.publishedTime=ParserJSONUtil.getLong("pushedTime", object);

				lineMessage.hasRead=ParserJSONUtil.getBoolean("hasRead", object);

                if(lineMessage.publishedTime<=System.currentTimeMillis()) {
                    lineMessages.add(lineMessage);
                }
			}

			// The last time becomes the device's current time, not the newest message's time, and
			// is updated only when every item parsed without an exception.
			updateLastTime(new Date().getTime());

		}catch (Exception e){
			// Any failure, including a null body, replaces the partial list with the base class's
			// parse of the same content.
			lineMessages=super.parse(content);
		}
		return lineMessages;
	}
}
