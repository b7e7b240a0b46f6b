/*
 * Fetches paged notification lists and remembers the newest pushed time seen. The page index and
 * page size are read as strings from the caller's bundle and posted with the student and school
 * IDs. Each item in the reply's data array becomes a LineMessage. After a successful parse the
 * stored last time can only rise to the latest pushed time, never fall. A lazily created shared
 * instance uses the class name as its tag, while callers such as the personal-center logic build
 * their own instances with a chosen tag.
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
import elearning.qsxt.train.ui.mine.constant.MineConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QSXTLineMsgGetterManager extends LineMessageManager{

	/**
	 * Set only by getInstance; instances built directly through the constructors are separate from
	 * it.
	 */
	private static QSXTLineMsgGetterManager instance;
	private static final String TAG = "QSXTLineMsgGetterManager";

	public QSXTLineMsgGetterManager(Context context) {
		super(context,TAG);
	}

	public QSXTLineMsgGetterManager(Context context, String tag) {
		super(context, tag);
	}


	public static synchronized QSXTLineMsgGetterManager getInstance(Context context){
		if (instance==null) {
			instance=new QSXTLineMsgGetterManager(context);
		}
		return instance;
	}


	@Override
	protected boolean canPushMsg() {
		return true;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("studentId", App.getStudentId()));
		params.add(new BasicNameValuePair("schoolId", App.getSchoolId()));

		// The bundle must not be null and should carry both keys; a missing key sends a null value
		// for that parameter.
		params.add(new BasicNameValuePair("pageIndex", bundle.getString(MineConstant.GetLineMessageConstant.RequestParam
				.PAGE_INDEX)));
		params.add(new BasicNameValuePair("pageSize", bundle.getString(MineConstant.GetLineMessageConstant.RequestParam
				.PAGE_SIZE)));
		ResponseInfo responseInfo=CSInteraction.getInstance().post(UrlHelper.getNotificationUrl(),
				new ReqParams(UFSParams.ParamType.JSON, params));
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}

	@Override
	protected List<LineMessage> parse(String content) {
		List<LineMessage> lineMessages=new ArrayList<LineMessage>();

		try
		{
			JSONObject jsonObject=new JSONObject(content);
            JSONArray dataArray = jsonObject.getJSONArray("data");

            // Starting from the inherited last date means an empty page or older items leave it
            // unchanged; e.g. last date 100 with items at 150 and 120 stores 150.
            long temp=lastDate;
			for (int i=0;i<dataArray.length();i++){
				JSONObject object=dataArray.getJSONObject(i);
				LineMessage lineMessage=new LineMessage();

				lineMessage.id=ParserJSONUtil.getInt("id", object);
                lineMessage.content=ParserJSONUtil.getString("content", object);
				lineMessage.publishedTime=ParserJSONUtil.getLong("pushedTime", object);
				lineMessage.hasRead=ParserJSONUtil.getBoolean("hasRead", object);
				temp=Math.max(temp, lineMessage.publishedTime);
				lineMessages.add(lineMessage);
			}
			// Reached only if every item parsed; on an exception the last time stays as it was.
			updateLastTime(temp);

		}catch (Exception e){
			// A null body or malformed JSON falls back to the base class's parse.
			lineMessages=super.parse(content);
		}
		return lineMessages;
	}
}
