/*
 * Uploads a student's answers, already serialised as JSON under the bundle key "json", and reports
 * whether the server accepted them. The result is true when the reply's "hr" field is 0 and false
 * for any other value. It is null when the reply cannot be read.
 */
package elearning.qsxt.train.ui.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import org.json.JSONObject;

public class UploadStudentAnswerManager extends AbstractManager<Boolean> {

    public UploadStudentAnswerManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        String userAnswer = bundle.getString("json");
        // The JSON string is sent as the whole body instead of being built from name-value pairs.
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExerciseUploadAnswerUrl(), new ReqParams(UFSParams.ParamType.JSON, userAnswer));

        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected Boolean parse(String responseString) {
        Boolean result = null;
        try {
            // Only an "hr" of exactly 0 counts as success.
            result = new JSONObject(responseString).getInt("hr") == 0;
        } catch (Exception e) {
            Log.e("UploadStudentAnswerManager", "parse", e);
        }
        return result;
    }
}
