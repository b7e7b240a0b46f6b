/*
 * Fetches one page of the current user's feedback history and turns it into FeedbackRecord
 * objects. The request posts user ID, page index and page size as JSON. The reply must hold a data
 * object containing a feedbackInfos array, and each item supplies id, content, reply text and
 * creation time. Empty content or a JSON failure gives null rather than an empty list, so callers
 * must handle null.
 */
package elearning.qsxt.train.ui.mine.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.mine.constant.MineConstant;
import elearning.qsxt.train.ui.mine.model.FeedbackRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedbackRecord extends AbstractManager<List<FeedbackRecord>> {
    /**
     * Passed to the base manager constructor as this manager's tag.
     */
    private static final String TAG = "GetFeedbackRecord";

    public GetFeedbackRecord(Context context) {
        super(context, TAG);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, MineConstant.GetFeedbackRecordConstant.RequestParam.USER_ID);
        addParam(bundle, params, MineConstant.GetFeedbackRecordConstant.RequestParam.PAGE_INDEX);
        addParam(bundle, params, MineConstant.GetFeedbackRecordConstant.RequestParam.PAGE_SIZE);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getFeedbacklListUrl(),
                new ReqParams(UFSParams.ParamType.JSON, params, null));
        // A failed response falls back to the base class's response string for the same bundle.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<FeedbackRecord> parse(String content) {
        List<FeedbackRecord> feedbackRecordList = null;
        // Null or empty content skips parsing and leaves the result null.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject data = jsonObject.getJSONObject(MineConstant.GetFeedbackRecordConstant.RespParam.DATA);
                feedbackRecordList = parseData(data.getJSONArray(MineConstant.GetFeedbackRecordConstant.RespParam.FEED_BACK_INFOS));
            } catch (JSONException e) {
                // A missing data object or feedbackInfos array, or a JSON error raised while
                // parsing, ends here.
                feedbackRecordList = null;
            }
        }
        return feedbackRecordList;
    }

    private List<FeedbackRecord> parseData(JSONArray jsonArray) throws JSONException {
        JsonArrayParser<FeedbackRecord> parser = new JsonArrayParser<FeedbackRecord>() {
            @Override
            protected FeedbackRecord parseItem(JSONObject object) throws JSONException {
                FeedbackRecord feedbackRecord = new FeedbackRecord();
                feedbackRecord.setId(object.getString(MineConstant.GetFeedbackRecordConstant.RespParam.ID));
                feedbackRecord.setContent(object.getString(MineConstant.GetFeedbackRecordConstant.RespParam.CONTENT));

                // org.json's getString turns a JSON null into the text "null", so that text is
                // mapped back to a real null reply.
                feedbackRecord.setSolveContent(getStringbyJsonString(object.getString(MineConstant
                        .GetFeedbackRecordConstant.RespParam.FEED_BACK_REPLY)));
                // createTime must be numeric; a non-numeric value throws JSONException.
                feedbackRecord.setDate(object.getLong(MineConstant.GetFeedbackRecordConstant.RespParam.CREATE_TIME));
                return feedbackRecord;
            }
        };
        return parser.parse(jsonArray);
    }

    /**
     * Any other string, including an empty one, is returned unchanged.
     */
    private String getStringbyJsonString(String string) {
        if ("null".equals(string)) {
            return null;
        }
        return string;
    }

}
