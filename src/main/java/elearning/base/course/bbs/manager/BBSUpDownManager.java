/*
 * Sends an up or down vote for one reply and returns the counts the server reports. getUpDownCount
 * posts the session key, reply id and vote flag, and parse then reads Up and Down from the reply's
 * Data object into a BBSUpDownUFS.
 */
package elearning.base.course.bbs.manager;

import android.content.Context;

import elearning.base.course.bbs.model.BBSUpDownUFS;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.parse.ParserJSONUtil;

public class BBSUpDownManager {
    public BBSUpDownUFS getUpDownCount(Context context,String post_id,int up){
        return parse(getFromNetWork(context,post_id,up));
    }

    /**
     * get the vote result's json string from url
     */
    private String getFromNetWork(Context context,String post_id,int up) {
        String responseString = null;
        // While logged out nothing is sent and null is returned, which parse turns into a null
        // result.
        if (!App.isLogout()) {

            ResponseInfo responseInfo = CSInteraction.getInstance().post(
                    UFSUrlHelper.getVoteUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, generateParams(post_id,up)));

            if (responseInfo.isResponseOK()) {
                responseString = responseInfo.responseString;
            }
        }
        return responseString;
    }
    private static List<BasicNameValuePair> generateParams(String ReplyId,int UP) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("ReplyId", ReplyId));
        // The vote flag is sent as its decimal string, e.g. 1 becomes "1".
        params.add(new BasicNameValuePair("UP", Integer.toString(UP)));
        return params;
    }
    private BBSUpDownUFS parse(String responseString)
    {
        BBSUpDownUFS bbsUpDown=new BBSUpDownUFS();
        if (responseString != null) {
            try {
                JSONObject jsonObject1 = new JSONObject(responseString);
                // If the reply or Data cannot be parsed, the exception is caught and the object is
                // returned with whatever counts were set before the failure.
                JSONObject jsonObject=jsonObject1.getJSONObject("Data");
                bbsUpDown.Up=ParserJSONUtil.getInt("Up",jsonObject);
                bbsUpDown.Down=ParserJSONUtil.getInt("Down",jsonObject);
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
        else
        {
            // A parse failure still returns an object, but a missing response yields null, so
            // callers must check for null.
            bbsUpDown=null;
        }


        return bbsUpDown;
    }
}
