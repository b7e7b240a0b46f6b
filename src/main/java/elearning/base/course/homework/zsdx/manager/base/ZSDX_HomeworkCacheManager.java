/*
 * Keeps a student's in-progress homework answers in a per-question cache and later submits them.
 * save turns each question's answer into a string stored under the question's order number.
 * getCache reverses that by writing cached values back onto question objects. uploadContent reads
 * the same cached strings, builds one JSON request with every answered question, and posts it. On
 * success it parses the returned graded content, overlays the cached answers on it, and clears the
 * cache. Both directions depend on one shared format. Types 5, 7 and 8 are stored as an object
 * whose "Value" array holds ready-to-send answer items. Type 2 is stored as a JSON array, and any
 * other type as the raw answer string.
 */
package elearning.base.course.homework.zsdx.manager.base;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.zsdx.manager.base.parser.ZSDX_QuestionParser;
import elearning.base.course.homework.zsdx.model.question.ZSDX_ClozeFillingQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_MatchColumnQuestion;
import elearning.base.course.homework.zsdx.url.ZSDXHomeworkUrlHelper;
import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class ZSDX_HomeworkCacheManager extends BaseHomeworkCacheManager {

	/**
	 * Exercise type, sent as "Type" in the upload request body.
	 */
	private int type;
	
	public ZSDX_HomeworkCacheManager(Context context,String courseId,String homeworkId,int type) {
		super(context, courseId, homeworkId);
		this.type = type;
	}

	@Override
	public BaseHomeworkContent getCache(BaseHomeworkContent exam) {
		try {
            for(int i=0;i<exam.questions.length;i++){
                BaseQuestion q = exam.questions[i];
                // Cache keys are the question order as a string, so question order 4 is read from
                // key "4".
                String _str = this.get(""+q.order);
                // An empty string means no answer was cached for this question, so it is left
                // unchanged.
                if(!_str.equals(""))
                    switch (q.type) {
                        case 2: {
                            BaseMultiQuestion mq = (BaseMultiQuestion)q;
                            // 这里是使用JSONArray
                            JSONArray ob = new JSONArray(_str);
                            mq.setStudentAnswer(ob);
                        }
                        break;
                        // Each stored item is matched to a blank by "SubId". Items whose id no
                        // longer matches a blank are ignored.
                        case 5: {
                            BaseGapFillingQuestion gq = (BaseGapFillingQuestion)q;
                            // 这里是使用JSONObject
                            JSONObject ob = new JSONObject(_str);
                            JSONArray json = ob.getJSONArray("Value");
                            for(int k=0;k<json.length();k++) {

                                JSONObject xx = json.getJSONObject(k);
                                BaseGapFillingQuestion.BlankContent b = gq.getContentById(xx.getString("SubId"));
                                if(b!=null)
                                    b.selectedAnswer = xx.getString("StudentAnswer");

                            }
						}
						break;
						// Cloze and match-column entries are looked up by an integer SubId, unlike
						// the string lookup used for gap filling.
						case 7: {
							ZSDX_ClozeFillingQuestion zq = (ZSDX_ClozeFillingQuestion) q;
							// 同样使用JSONObject
							JSONObject ob = new JSONObject(_str);
							JSONArray array = ob.getJSONArray("Value");
							for (int k = 0; k < array.length(); k++) {
								JSONObject item = array.getJSONObject(k);
								ZSDX_ClozeFillingQuestion.Content content = zq.getContentById(item.getInt("SubId"));
								if (content != null) {
									content.selectedId = item.getString("StudentAnswer");
								}
							}
						}
						break;
						case 8: {
							ZSDX_MatchColumnQuestion mq = (ZSDX_MatchColumnQuestion) q;
							JSONObject ob = new JSONObject(_str);
							JSONArray array = ob.getJSONArray("Value");
							for (int k = 0; k < array.length(); k++) {
								JSONObject item = array.getJSONObject(k);
								ZSDX_MatchColumnQuestion.Content content = mq.getContentById(item.getInt("SubId"));
								if (content != null) {
									content.selectedId = item.getString("StudentAnswer");
								}
							}
						}
						break;
						// Types without structured storage keep the cached string as the plain
						// studentAnswer.
						default:
							q.studentAnswer = _str;
							break;
					}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exam;
	}

	@Override
	public void save(BaseQuestion q) {
		try {
            JSONObject json;
			JSONArray value;
			switch (q.type) {
				case 2:
					BaseMultiQuestion mq = (BaseMultiQuestion) q;
					// A multi-answer question with no selections has its key deleted, so getCache
					// and uploadContent skip it.
					if(mq.studentAnswers.size()==0)
						this.delete("" + q.order);
					else
						this.save("" + q.order, mq.getStudentAnswerCacheJsonArray().toString());
					break;
                case 5:
                    BaseGapFillingQuestion g = (BaseGapFillingQuestion)q;
                    value = new JSONArray();
                    // Only blanks with a non-empty answer become items. A question with no filled
                    // blanks is still saved, as {"Value":[]}, which uploads nothing.
                    for(int i=0;i<g.contentList.size();i++){
                        BaseGapFillingQuestion.BlankContent _q = g.contentList.get(i);
                        if(!_q.selectedAnswer.equals("")) {
                            JSONObject item = new JSONObject();
                            // The blank id is stored as a number. A non-numeric id throws here,
                            // and the outer catch then leaves this question's cache entry
                            // unchanged.
                            item.put("SubId", Integer.parseInt(_q.id));
                            item.put("StudentAnswer", _q.selectedAnswer);
                            // Each item already carries the question id and Type 1, so
                            // uploadContent can forward it unchanged.
                            item.put("Id",q.order);
                            item.put("Type",1);
                            value.put(item);
                        }
                    }
                    json = new JSONObject();
                    json.put("Value",value);
                    if(json!=null)
                        this.save(""+q.order, json.toString());
                    break;
                // Same item layout as gap filling, but the id is stored as is without parsing.
                case 7:
                    value = new JSONArray();
                    ZSDX_ClozeFillingQuestion cq = (ZSDX_ClozeFillingQuestion)q;
                    for(int i=0;i<cq.contentList.size();i++){
                        ZSDX_ClozeFillingQuestion.Content _q = cq.contentList.get(i);
                        if(!_q.selectedId.equals("")) {
                            JSONObject item = new JSONObject();
                            item.put("SubId", _q.id);
                            item.put("StudentAnswer", _q.selectedId);
                            item.put("Id",q.order);
                            item.put("Type",1);
                            value.put(item);
                        }
                    }
                    json = new JSONObject();
                    json.put("Value",value);
                    if(json!=null)
                        this.save(""+q.order, json.toString());
                    break;
                case 8:
                    value = new JSONArray();
                    ZSDX_MatchColumnQuestion mcq = (ZSDX_MatchColumnQuestion)q;
                    for(int i=0;i<mcq.contentList.size();i++){
                        ZSDX_MatchColumnQuestion.Content _q = mcq.contentList.get(i);
                        if(!_q.selectedId.equals("")) {
                            JSONObject item = new JSONObject();
                            item.put("SubId", _q.id);
                            item.put("StudentAnswer", _q.selectedId);
                            item.put("Id",q.order);
                            item.put("Type",1);
                            value.put(item);
                        }
                    }
                    json = new JSONObject();
                    json.put("Value",value);
                    if(json!=null)
                        this.save(""+q.order, json.toString());
                    break;
                default:
					// Null or empty answers remove any older cached value.
					if (q.studentAnswer != null && !q.studentAnswer.equals(""))
						this.save("" + q.order, q.studentAnswer);
					else
						this.delete("" + q.order);
					break;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the subclass-specific caching regardless of whether it succeeded.
		super.save(q);
	}

	@Override
	public BaseHomework uploadContent(BaseHomework exam) {
		if (App.isLogout()) {
			exam = null;
		} else {
			try {
				JSONObject pb = new JSONObject();
				JSONArray array = new JSONArray();
				pb.put("SessionKey", App.getUser().getSessionKey());
				pb.put("ExerciseId", exam.id);
				pb.put("Type", type);

				for (int i = 0; i < exam.content.questions.length; i++) {

					BaseQuestion q = exam.content.questions[i];
					JSONObject item = new JSONObject();
					String value = this.get(""+q.order);
					// Only questions with a cached value are sent, so unanswered ones are left out
					// of "Questions".
					if(!value.equals(""))
					switch (q.type) {
						// Types 1, 3 and 4 send the cached string as one item with Type 0.
						case 1:
						case 3:
						case 4:
						{
							item.put("Id", q.order);
							item.put("StudentAnswer",value);
							item.put("Type", 0);
							array.put(item);
							// "FileUploadType" is set only when some question is added, so a
							// submission with no answers omits the key.
							pb.put("FileUploadType", false);
						}
							break;
						// Multi-answer questions send one item per selected answer, taken from the
						// in-memory studentAnswers rather than the cached string. For example,
						// order 3 with answers "A" and "C" gives two items, both with Id 3 and
						// Type 0.
						case 2: {
							BaseMultiQuestion mq = (BaseMultiQuestion) q;
							for (String str : mq.studentAnswers) {
								JSONObject answer = new JSONObject();
								answer.put("Id", q.order);
								answer.put("StudentAnswer", str);
								answer.put("Type", 0);
								array.put(answer);
							}
							pb.put("FileUploadType", false);
						}
							break;
                        // These cases reuse the items that save already built, appending each
                        // element of the stored "Value" array to the request.
                        case 5:
                        case 7:
						case 8:
                        {
                            JSONObject ob = new JSONObject(value);
                            JSONArray _array = ob.getJSONArray("Value");
                            for(int k=0;k<_array.length();k++){
                                array.put(_array.get(k));
                            }
                            pb.put("FileUploadType", false);
                        }
                        break;
						// Other question types are never submitted.
						default:
							break;
					}
				}
				pb.put("Questions", array);

				ResponseInfo info = CSInteraction.getInstance().post(ZSDXHomeworkUrlHelper.getUploadExamAnswersUrl(),
						new UFSParams(UFSParams.ParamType.JSON, pb.toString()));

                if(info.isResponseOK()){
                    // getCache runs on the parsed response before clear, so the graded content
                    // shows the student's answers. If parsing returns null, getCache catches the
                    // resulting exception and answer becomes null, while the cache is still
                    // cleared.
                    exam.answer = this.getCache(this.parser(info.responseString));
					this.clear();
				}
				else
					exam = null;
			} catch (Exception e) {
				// Any failure here skips clear, so cached answers stay available for another
				// attempt.
				exam = null;
			}
		}
		return exam;
	}
	
	/**
	 * Builds graded content from a response shaped as Data with an Answers object inside it. The
	 * score comes from Data's "GetScore", while id, name and question groups come from Answers.
	 * Any parse error returns null.
	 */
	private BaseHomeworkContent parser(String responseString){
		BaseHomeworkContent content = new BaseHomeworkContent();
		try {
			JSONObject jObject = new JSONObject(responseString).getJSONObject("Data");
			JSONObject answer = jObject.getJSONObject("Answers");
			content.latestScore = ParserJSONUtil.getString("GetScore", jObject);
			
			content.id = ParserJSONUtil.getString("Id", answer);
			content.title = ParserJSONUtil.getString("Name", answer);
			// A missing or null "QuestionGroups" leaves questions unset instead of failing.
			if(answer.has("QuestionGroups")&& !answer.isNull("QuestionGroups"))
				content.questions = (new ZSDX_QuestionParser()).parseQuestionGroups(answer.getJSONArray("QuestionGroups"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

}
