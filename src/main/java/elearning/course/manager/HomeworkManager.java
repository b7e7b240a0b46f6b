/*
 * Fetches the homework question list with a GET request whose URL UrlAddress builds from the
 * bundle, and maps the whole response body to one HomeworkModel with Gson.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.UrlAddress;
import elearning.course.model.HomeworkModel;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

public class HomeworkManager extends AbstractManager<HomeworkModel> {

    public HomeworkManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        // No bundle value is added as a parameter here. Whatever the request carries comes from
        // the URL that UrlAddress builds.
        ResponseInfo info = CSInteraction.getInstance().get(UrlAddress.getHomeworkQuestionList(bundle), null);

        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected HomeworkModel parse(String strResponse) {
        HomeworkModel model = null;

        try {
            Gson gson = new Gson();
            model = gson.fromJson(strResponse, HomeworkModel.class);
        } catch (Exception e) {
            // A body Gson cannot map ends here as null, the same outcome the superclass fallback
            // string would give if it fails to parse.
            model = null;
        }

        return model;
    }
}
