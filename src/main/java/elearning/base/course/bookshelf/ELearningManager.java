/*
 * Loads the signed-in user's selected courses from the server, grouped by semester, and offers
 * static helpers over the global tree held by App. getResponseString posts the session key and the
 * user's batch, level, major and class, and parse builds a root "ELearning" Resource with Semester
 * and Course children. setCourse swaps a course into that global tree by id, and findCourse looks
 * one up by id. Both do nothing, or return null, while App holds no tree.
 */
package elearning.base.course.bookshelf;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.LogUtil;
import utils.main.util.parse.ParserJSONUtil;

public class ELearningManager extends AbstractManager<Resource>{

	/**
	 * Paths under the SD-card base used by ResourceFactory; BASE_PATH is a mutable global that
	 * starts empty.
	 */
	public final static String BASE_PATH_ON_SDCARD = ResourceFactory.BASE_PATH_ON_SDCARD;
	public final static String BASE_PATH_ON_SDCARD_QING_SHU_HELPER = BASE_PATH_ON_SDCARD + "/QingShuHelper";
	public static String BASE_PATH = "";
	public ELearningManager(Context context) {
		super(context, ELearningManager.class.getSimpleName());
	}

	public static Resource getGlobalELearning(Context context) {
		
		// Delegates loading of the stored tree to ResourceFactory.
		return ResourceFactory.loadELearning(context);
	}
	
	public static Resource loadResource(String path) {
		return ResourceFactory.loadResource(path);
	}
	
	@Override
	protected String getResponseString(Bundle params) {
		
		ArrayList<BasicNameValuePair> apiParams = new ArrayList<BasicNameValuePair>();
		// Every request field comes from App.getUser(), so a user must be signed in before this
		// manager fetches.
		apiParams.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		apiParams.add(new BasicNameValuePair("BatchId", App.getUser().getGrade()));
		apiParams.add(new BasicNameValuePair("LevelId", App.getUser().getEducationType()));
		apiParams.add(new BasicNameValuePair("MajorId", App.getUser().getMajorId()));
		apiParams.add(new BasicNameValuePair("ClassId", App.getUser().getClassName()));
		ResponseInfo response = CSInteraction.getInstance().post(RequestUrl.getSelectedCoursesUrl(), new UFSParams(UFSParams.ParamType.JSON, apiParams), true);
		if (response.isResponseOK()) {
			return response.responseString;
		} else {

			// A non-OK response falls back to the AbstractManager default string, which then goes
			// through parse.
			return super.getResponseString(params);
		}
	}

	@Override
	protected Resource parse(String responseString) {
		Resource elearning = new Resource();
		elearning.resourceType = "ELearning";
		
		List<Resource> semesters = new ArrayList<Resource>();	
		List<String> courseIdList = new ArrayList<String>();
		JSONObject data = null;
		try{
			data = new JSONObject(responseString);
			data = data.getJSONObject("Data");
			JSONArray semesterArray = data.getJSONArray("Semester");
			for(int i=0; i<semesterArray.length(); ++i){
				JSONObject semester = semesterArray.getJSONObject(i);
				Resource res = new Resource();
				res.resourceType = "Semester";
				res.title = semester.getString("Title");
				res.sequence = semester.getInt("Sequence");
				res.id = semester.getString("Id");
				
				JSONArray courseArray = semester.getJSONArray("Course");
				List<Resource> resList = new ArrayList<Resource>();
				List<Course> courseList = new ArrayList<Course>();
				for(int j=0; j<courseArray.length(); ++j){
					JSONObject course = courseArray.getJSONObject(j);
					Course courseRes = new Course();
					courseRes.id = ParserJSONUtil.getString("CourseId", course);
					courseRes.title = ParserJSONUtil.getString("CourseName", course);
					// Unlike the all-school catalogue, this response also carries each course's
					// study status and course type.
					courseRes.studyStatus = ParserJSONUtil.getInt("StudyStatus", course);
					courseRes.downloadable = ParserJSONUtil.getBoolean("Downloadable", course);
					courseRes.version = ParserJSONUtil.getDouble("Version", course);
					courseRes.baseUrl = ParserJSONUtil.getString("BaseUrl", course);
					courseRes.configUrl = ParserJSONUtil.getString("ConfigFilePath", course);
					courseRes.coverUrl = ParserJSONUtil.getString("CoverImgPath", course);
					courseRes.courseType = ParserJSONUtil.getString("CourseType", course);
					// Courses with an empty id are dropped, and a repeated id is kept only the
					// first time it appears across all semesters.
					if(!courseRes.id.equals("") && !courseIdList.contains(courseRes.id)){
						LogUtil.e(courseRes.title, courseRes.id);
						courseIdList.add(courseRes.id);
						resList.add(courseRes);
						courseList.add(courseRes);
					}
				}
				res.setCourseList(courseList);
				res.resources = resList.toArray(new Course[0]);
				semesters.add(res);
			}
			// A response with no semesters gives null, the same result as a parse failure, so
			// callers cannot tell the two apart.
			if(semesters.size() == 0){//没有学期数据时返回null
				return null;
			}else{
				elearning.resources = semesters.toArray(new Resource[0]);
			}
		}catch(Exception e){
			// Any missing required field or bad JSON discards the partial tree and returns null.
			elearning = null;
		}
		
		return elearning;
	}
	
	public static void setCourse(Course course) {
		if (App.getELearning() == null) {
			return;
		}
		try{
			for (Resource semester : App.getELearning().resources) {
				// Each semester keeps the course both in its resources array and in its course
				// list, so the replacement is made in both places.
				for (int i = 0; i < semester.resources.length; ++i) {
					Resource r = semester.resources[i];
					if (r instanceof Course) {
						// Every slot whose id matches is replaced, in every semester, not just the
						// first match.
						if (r.id.equals(course.id)) {
							semester.resources[i] = course;
						}
					}
				}
				
				// The course list is rebuilt as a new list with the same order and only the
				// matching entries replaced, then set back on the semester.
				List<Course> list = new ArrayList<Course>();
				for (Course c : semester.getCourseList()) {
					if (c.id.equals(course.id)) {
						list.add(course);
					} else {
						list.add(c);
					}
				}
				semester.setCourseList(list);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static Course findCourse(String courseId) {
		if (App.getELearning() == null) {
			return null;
		}
		
		try{
			for (Resource semester : App.getELearning().resources) {
				// Semesters and their courses are scanned in order, and the first course whose id
				// matches is returned.
				for (Resource r : semester.resources) {
					if (r instanceof Course) {
						if (r.id.equals(courseId)) {
							return (Course) r;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
}
