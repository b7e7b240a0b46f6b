/*
 * Holds one lesson rating (id, integer score, comment text) and turns it into the JSON body used
 * to upload it.
 */
package elearning.base.course.coursepj;

import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePJ {

	private String id;

	private int score;
	private String comments;

	public CoursePJ() {

	}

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

	/**
	 * Builds a body shaped like {SessionKey, CourseId, Param:[{Id, Score, Memo}]}, reading the
	 * session key and course id from App at call time; the rating goes in as a one-element Param
	 * array, and null is returned if building the JSON throws.
	 */
	public String generalUploadJsonString() {
		String jsoStr = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("SessionKey", App.user.getUFSSesstionKey());
			obj.put("CourseId", App.getCurCourseId());
			JSONArray array = new JSONArray();

			JSONObject object = new JSONObject();
			object.put("Id", id);
			object.put("Score", score);
			object.put("Memo", comments);
			array.put(object);

			if (array.length() != 0) {
				obj.put("Param", array);
				jsoStr = obj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsoStr;

	}

}
