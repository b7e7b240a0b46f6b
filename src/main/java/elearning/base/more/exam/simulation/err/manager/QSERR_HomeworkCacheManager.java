/*
 * Uploads the cached answers of an error-question exercise and turns the server's reply into a
 * graded content object. upload posts the JSON built by the base class's initUploadJsonObject. On
 * an OK reply it keeps the raw reply in responseString and calls clear(). getUploadResult then
 * parses that kept reply, so it gives a result only after a successful upload on the same
 * instance.
 */
package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.more.exam.simulation.base.manager.QS_HomeworkCacheManager;
import elearning.base.more.exam.simulation.base.manager.QS_QuestionSetParser;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.err.model.QSERR_HomeworkContent;
import elearning.common.conn.QingShuHelperUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSERR_HomeworkCacheManager extends QS_HomeworkCacheManager {
    public QSERR_HomeworkCacheManager(Context applicationContext, String courseId, String moduleId) {
        super(applicationContext, courseId, moduleId);
    }
    /**
     * Raw body of the last OK upload reply. It is null before any upload and after a failed one.
     */
    private String responseString;

    @Override
    public boolean upload(BaseHomework homework) {
        boolean uploadResult = false;
        // Reset before each attempt, so a failed upload leaves no earlier reply behind.
        // getUploadResult then parses null and returns null.
        responseString=null;
        QS_HomeworkContent content = (QS_HomeworkContent)homework.content;
        JSONObject jsonObject = initUploadJsonObject(content);
        // A null upload object means there is nothing to send, so false is returned without any
        // request.
        if (jsonObject == null)
            return uploadResult;

        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON, jsonObject.toString());
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getUploadErrorExamAnswersUrl(), reqParam);
        // Only an OK reply is kept, and only then is clear() called. A failed post leaves the
        // cached answers in place.
        if (reqInfo.isResponseOK()) {
            responseString = reqInfo.responseString;
            clear();
            uploadResult = true;
        }

        return uploadResult;
    }


    /**
     * Builds the graded result from the saved reply: id, title, submit time, total and right
     * question counts, the comment, and the question sets. Any failure, including having no saved
     * reply or a missing Data or Questions key, returns null rather than a partly filled object.
     */
    public QSERR_HomeworkContent getUploadResult(){
        QSERR_HomeworkContent content= new QSERR_HomeworkContent();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject = jsonObject.getJSONObject("Data");
            content.id = ParserJSONUtil.getString("ErrorQuestionGroupId", jsonObject);
            content.title=ParserJSONUtil.getString("Name",jsonObject);
            content.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", jsonObject));
            content.questionNum=ParserJSONUtil.getInt("QuestionNum",jsonObject);
            content.rightQuestionNum=ParserJSONUtil.getInt("RightAnswerNum",jsonObject);
            content.comment = ParserJSONUtil.getString("Comment", jsonObject);

            QS_QuestionSetParser parser = new QS_QuestionSetParser();
            // The flat Questions array is wrapped as the only group of a one-element array,
            // because QS_QuestionSetParser is given an array of group objects that each hold
            // Questions.
            JSONObject groupJsonObject = new JSONObject();
            groupJsonObject.put("Questions", jsonObject.getJSONArray("Questions"));
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(groupJsonObject);
            content.questionSets = parser.parse(jsonArray);
        } catch (Exception e) {
            content = null;
            e.printStackTrace();
        }
        return content;
    }
}
