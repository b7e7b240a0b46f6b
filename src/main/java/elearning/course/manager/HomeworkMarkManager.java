/*
 * Submits a homework mark with a GET request to the URL that UrlAddress builds from the bundle,
 * and reports the response's Success flag as a Boolean.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.UrlAddress;

import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

public class HomeworkMarkManager extends AbstractManager<Boolean> {

    public HomeworkMarkManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        ResponseInfo info = CSInteraction.getInstance().get(UrlAddress.goMarkHomework(bundle), null);

        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected Boolean parse(String strResponse) {
        Boolean success;

        try {
            JSONObject object = new JSONObject(strResponse);
            success = object.getBoolean("Success");
        } catch (Exception e) {
            // Malformed JSON, a missing Success key and a value that is not a boolean all map to
            // false. That is the same result as a server reply of false, so false alone does not
            // say which case happened.
            success = false;
        }

        return success;
    }
}
