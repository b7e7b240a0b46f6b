/*
 * Uploads a simulation exam's cached answers to the exam-answer upload address. The JSON comes
 * from the base class's initUploadJsonObject; if it is null, false is returned without a request.
 * Only an OK reply calls clear() and returns true, so a failed post leaves the cache as it was.
 * The reply body is not kept, so there is no upload result to read afterwards.
 */
package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.more.exam.simulation.base.manager.QS_HomeworkCacheManager;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.common.conn.QingShuHelperUrlHelper;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class QSSIM_HomeworkCacheManager extends QS_HomeworkCacheManager {
    public QSSIM_HomeworkCacheManager(Context applicationContext, String courseId, String moduleId) {
        super(applicationContext, courseId, moduleId);
    }

    @Override
    public boolean upload(BaseHomework homework) {
        boolean uploadResult = false;

        QS_HomeworkContent content = (QS_HomeworkContent)homework.content;
        JSONObject jsonObject = initUploadJsonObject(content);
        if (jsonObject == null)
            return uploadResult;

        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON, jsonObject.toString());
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getUploadExamAnswersUrl(), reqParam);
        if (reqInfo.isResponseOK()) {
            clear();
            uploadResult = true;
        }

        return uploadResult;
    }
}
