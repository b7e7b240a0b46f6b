/*
 * Submits one feedback entry to the feedback endpoint as a JSON post and turns the reply into a
 * success flag. Five bundle keys are copied into the request. The parsed result is true only when
 * the reply carries an hr field equal to zero.
 */
package elearning.qsxt.train.ui.mine.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.mine.constant.MineConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreateFeedbackManager extends AbstractManager<Boolean> {

	public CreateFeedbackManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		addParam(bundle,list,MineConstant.CreateFeedbackConstant.CONTACT);
		addParam(bundle,list,MineConstant.CreateFeedbackConstant.CONTENT);
		addParam(bundle,list,MineConstant.CreateFeedbackConstant.PHOTO_PATH);
		addParam(bundle,list,MineConstant.CreateFeedbackConstant.USER_ID);
		addParam(bundle,list,MineConstant.CreateFeedbackConstant.ADD_INFO);
		// On a response that is not OK, the base class's response string is used instead.
		ResponseInfo responseInfo=CSInteraction.getInstance().post(UrlHelper.createFeedbackUrl(),
				new ReqParams(UFSParams.ParamType.JSON,list,null));
		if(responseInfo.isResponseOK()){
			return responseInfo.responseString;
		}
		return super.getResponseString(bundle);
	}

	@Override
	protected Boolean parse(String content) {
		boolean result;
		try{
			// A null body, a missing or non-integer hr, or malformed JSON all give false; e.g.
			// {"hr":0} gives true and {"hr":1} gives false.
			if(content==null){
				result=false;
			}else {
				JSONObject object=new JSONObject(content);
				int hr=object.getInt(MineConstant.CreateFeedbackConstant.HR);
				if(hr==0){
					result=true;
				}else {
					result=false;
				}
			}

		}catch (Exception e){
			result=false;
		}
		return result;
	}
}
