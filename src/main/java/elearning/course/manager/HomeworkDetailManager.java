/*
 * Downloads the detail of a homework question with a GET request to a URL that UrlAddress builds
 * from the bundle, passing null as the second argument. The whole response body is then mapped to
 * a HomeworkDetailModel with Gson.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.UrlAddress;
import elearning.course.model.HomeworkDetailModel;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

public class HomeworkDetailManager extends AbstractManager<HomeworkDetailModel> {

    public HomeworkDetailManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        ResponseInfo info = CSInteraction.getInstance().get(UrlAddress.getHomeworkQuestionDetail(bundle), null);

        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected HomeworkDetailModel parse(String strResponse) {
        HomeworkDetailModel model = null;

        try {
            Gson gson = new Gson();
            // Unlike the posted requests, the body is mapped as a whole and not from a Data field.
            // Malformed JSON is caught and gives null.
            model = gson.fromJson(strResponse, HomeworkDetailModel.class);
        } catch (Exception e) {
            model = null;
        }

        return model;
    }
}
