/*
 * Holds one course evaluation (id, score and comments) and turns it into the JSON body that is
 * sent when the evaluation is submitted.
 */
package base.feature.course.courseevaluation;

import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程评价
 *
 */
public class CourseEvaluation {
    private String id;
    /**
     * 课评分数
     */
    private int score;
    /**
     * 课评评语
     */
    private String comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /*
     * 生成上传的json字串
     */
    public String generalUploadJsonString() {
        // Builds {"SessionKey", "CourseId", "Param": [{"Id", "Score", "Memo"}]}, with the session
        // key and course id read from App at call time. Any exception while building is caught and
        // leaves the result null.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SessionKey", App.getUser().getSessionKey());
            jsonObject.put("CourseId", App.getCurCourseId());// 课程ID
            JSONArray jsonArray = new JSONArray();
            JSONObject objJson = new JSONObject();
            objJson.put("Id", id);
            objJson.put("Score", score);
            objJson.put("Memo", comments);
            jsonArray.put(objJson);
            if (jsonArray.length() == 0) {
                return null;
            }
            jsonObject.put("Param", jsonArray);
            result = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
