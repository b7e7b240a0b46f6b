/*
 * Loads survey questions and submits answers through UserReqCache and HTTP posts. get serves the
 * cached raw response when there is one; otherwise it fetches the response with getFromNetwork,
 * caches it and parses it into Survey objects. Once save has set the commit flag, get returns
 * null. submit turns each question's selected option into a JSON answer list and posts it with the
 * user's college session key.
 */
package elearning.base.course.more.survey;

import android.content.Context;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.cache.UserReqCache;
import utils.main.util.parse.ParserJSONUtil;

public class SurveyManager {

    public final static String SURVEY = "Survey";
    public final static String SURVEY_COMMIT_TAG = "isCommit";
    public final static String SURVEY_HISTORY = "surveyHistory";

    /**
     * Returns null when the commit flag is set, when the fetch fails, or when parsing fails before
     * the list is created. The raw response is cached before parsing, so later calls parse the
     * cached text without a network call.
     */
    public static List<Survey> get(Context context) {
    	List<Survey> survey = null;
    	String isCommit = UserReqCache.get(SURVEY, SURVEY_COMMIT_TAG);
        String responseString = UserReqCache.get(SURVEY, SURVEY_HISTORY);
        if(isCommit == null){
        	if(responseString == null){
        		responseString = getFromNetwork();
                if (responseString != null) {
                    UserReqCache.put(SURVEY, SURVEY_HISTORY, responseString);
                    
                    survey = parse(responseString);
                }
        	}else{
        		survey = parse(responseString);
        	}
        }
        return survey;
    }

    private static String getFromNetwork() {
        if (App.isLogout()) {
            return null;
        }

        // Returns null when logged out or when the response is not OK; the session key is the only
        // parameter.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));

        CSInteraction csInteraction = CSInteraction.getInstance();
        ResponseInfo responseInfo = csInteraction.post(RequestUrl.getSurveyContentUrl(),
                new UFSParams(UFSParams.ParamType.JSON, params));
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    /**
     * 解析
     */
    private static List<Survey> parse(String json) {
    	JSONArray listSurvey;
    	List<Survey> surveyItem = null;
		// An exception before the list is created leaves the result null. One thrown mid-loop
		// returns the questions already added, so the list can be shorter than Data.
		try {
			JSONObject jsonObj = new JSONObject(json);
			listSurvey = jsonObj.getJSONArray("Data");
			surveyItem = new ArrayList<Survey>();
			
			for(int i=0; i<listSurvey.length(); i++){
				JSONObject obj = listSurvey.getJSONObject(i);
	            Survey itemSurvey = new Survey();
	            itemSurvey.id = ParserJSONUtil.getInt("Id", obj);
	            // This stays null until it is replaced by the user's
	            // chosen option text. Submission checks that it is non-null.
	            itemSurvey.option = null;
	            
	            JSONArray option = obj.getJSONArray("Options");
	            OptionItem[] oItems = new OptionItem[option.length()];
	            for(int j=0; j<option.length(); j++){
	            	OptionItem oItem = new OptionItem();
	            	JSONObject oj = option.getJSONObject(j);
	            	oItem.optionId = ParserJSONUtil.getInt("Id", oj);
	            	oItem.content = ParserJSONUtil.getString("Content", oj);
	            	oItems[j] = oItem;
	            }
	            itemSurvey.optionItems = oItems;
	            
	            itemSurvey.question = ParserJSONUtil.getString("Question", obj);
	            
	            surveyItem.add(itemSurvey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return surveyItem;
    }
    
    /**
     * 保存
     */
    public static void save(Context context) {
        // Any stored value makes get return null afterwards, which is how an already submitted
        // survey stops being loaded.
        UserReqCache.put(SURVEY, SURVEY_COMMIT_TAG, "true");
    }
    
    /**
     * 提交
     */
    public static boolean submit(List<Survey> survey) {
        // Returns false when logged out, when building the JSON throws JSONException, or when the
        // response is not OK.
        if (App.isLogout()) {
            return false;
        }
        
        try {
        	JSONObject surveyItem = new JSONObject();
        	JSONArray list = new JSONArray();
        	
        	// Each question adds one entry per option whose id equals selectedId, and a question
        	// with no match adds nothing. For example, id 5 with selectedId 12 and option {12,
        	// "Yes"} gives {"QuestionId":"5","Answer":{"OptionId":"12","OptionMemo":"Yes"}}.
        	for(Survey i: survey){
        		for(int j=0; j<i.optionItems.length; j++){
        			if(i.optionItems[j].optionId == i.selectedId){
        				JSONObject listItem = new JSONObject();
        				JSONObject answer = new JSONObject();
        				answer.put("OptionId", i.optionItems[j].optionId+"");
        				answer.put("OptionMemo", i.optionItems[j].content);
        				listItem.put("QuestionId", i.id+"");
        				listItem.put("Answer", answer);
        				list.put(listItem);
        			}
        		}
        	}
        	
        	surveyItem.put("SessionKey", App.getUser().getCollegeSessionKey());
        	surveyItem.put("List", list);		
        	
	        CSInteraction csInteraction = CSInteraction.getInstance();
	        ResponseInfo responseInfo = csInteraction.post(RequestUrl.getCommitSurveysUrl(),
	                new UFSParams(UFSParams.ParamType.JSON, surveyItem.toString()));
	        
	        return responseInfo.isResponseOK() ? true : false;
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return false;
    }
}
