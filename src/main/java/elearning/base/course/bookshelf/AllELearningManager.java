/*
 * Fetches the full course catalogue of a chosen school for one batch and builds it into a tree: a
 * root "ELearning" Resource whose children are Semester resources holding their Course entries.
 * The constructor sets the school type and loads AppConfig before any request is made.
 * getResponseString posts the encoded batch and the school URL, and hands non-OK responses to the
 * AbstractManager default. parse turns the JSON into the tree and drops courses with empty or
 * repeated ids.
 */
package elearning.base.course.bookshelf;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.bookshelf.adapter.MyExpandableListAdapter;
import elearning.common.App;
import elearning.common.config.features.AppConfig;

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
import utils.main.util.parse.ParserJSONUtil;

public class AllELearningManager extends AbstractManager<Resource>{
	
	private MyExpandableListAdapter.School school;
	private int batch;
	
	public AllELearningManager(Context context, MyExpandableListAdapter.School school, int batch) {
		super(context);
		this.school = school;
		this.batch = batch;
		// The global school type is set before AppConfig is built, so the config is loaded for the
		// selected school.
		App.setSchoolType(school.schoolType);
		new AppConfig(context);
	}
	
	@Override
	protected String getResponseString(Bundle params) {
		
		ArrayList<BasicNameValuePair> apiParams = new ArrayList<BasicNameValuePair>();
		apiParams.add(new BasicNameValuePair("Batch", getBatch(batch)));
		apiParams.add(new BasicNameValuePair("CollegeUrl", school.url));
		ResponseInfo response = CSInteraction.getInstance().post(RequestUrl.getAllCollageCoursesUrl(), new UFSParams(UFSParams.ParamType.JSON, apiParams));
		// When the response is not OK, the fallback comes from AbstractManager and is still passed
		// to parse.
		if (response.isResponseOK()) {

			return response.responseString;
		} else {

			return super.getResponseString(params);
		}
	}

	@Override
	public Resource parse(String responseString) {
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
					
					courseRes.downloadable = ParserJSONUtil.getBoolean("Downloadable", course);
					// Every course ends up marked downloadable, whatever the response's
					// Downloadable field holds.
					courseRes.downloadable = true;
					
					courseRes.version = ParserJSONUtil.getDouble("Version", course);
					courseRes.baseUrl = ParserJSONUtil.getString("BaseUrl", course);
					courseRes.configUrl = ParserJSONUtil.getString("ConfigFilePath", course);
					courseRes.coverUrl = ParserJSONUtil.getString("CoverImgPath", course);
					
					// The id list spans all semesters, so a course that appears in two semesters
					// is kept only in the first one. Entries with an empty CourseId are skipped.
					if(!courseRes.id.equals("") && !courseIdList.contains(courseRes.id)){
						courseIdList.add(courseRes.id);
						resList.add(courseRes);
						courseList.add(courseRes);
					}
				}
				res.setCourseList(courseList);
				// The semester holds the same Course objects twice, once as the resources array
				// and once as the course list.
				res.resources = resList.toArray(new Course[0]);
				semesters.add(res);
			}
			
			elearning.resources = semesters.toArray(new Resource[0]);
		}catch(Exception e){
			elearning = null;
		}
		return elearning;
	}
	private String getBatch(int batch) {
		// Two batches map to each block of ten. Batch 0 gives 101, 1 gives 103, 2 gives 111, and 3
		// gives 1*10 + 100 + 1*2 + 1 = 113.
		return String.valueOf(batch / 2 * 10 + 100 + batch % 2 * 2 + 1);
	}
}
