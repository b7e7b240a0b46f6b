/*
 * Feeds each school's question parser a hand-written JSON payload and checks the BaseQuestion
 * objects it returns: which subclass a type string or code maps to, how answers are normalised,
 * how order numbers are given, and what lands in the data map. The parsers are made fresh in each
 * test and share no state. Robolectric runs with a plain Application, so the app's own Application
 * class is not started.
 */
package elearning.base.course.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.dzkd.manager.parser.DZKD_QuestionParser;
import elearning.base.course.homework.qsxt.manager.parser.QSXT_QuestionParser;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_QuestionParser;
import elearning.base.course.homework.xnjd.manager.parser.XNJD_QuestionParser;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_QuestionSet;
import elearning.base.course.homework.zgdz.util.parser.ZGDZ_QuestionSetParser;
import elearning.base.course.homework.zsdx.manager.base.parser.ZSDX_QuestionParser;
import elearning.base.course.homework.zsdx.model.question.ZSDX_ClozeFillingQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_MatchColumnQuestion;

/** The question parsers' rules for each question type, one test a school's format. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionParsersTest {

	/**
	 * Lets the payloads use single quotes inside Java strings by turning every apostrophe into a
	 * double quote; an apostrophe meant as content would be turned too, so the test data holds
	 * none.
	 */
	private static JSONArray json(String s) throws Exception {
		return new JSONArray(s.replace('\'', '"'));
	}

	@Test
	public void zsdxGroupsGiveEachTypeItsQuestionAndNumberOnAcrossGroups() throws Exception {
		// Six groups share the Sequence E1 and only the cloze group holds two questions, so five
		// single-question groups plus two give the seven results, in group order.
		BaseQuestion[] q = new ZSDX_QuestionParser().parseQuestionGroups(json("["
				+ "{'Sequence':'E1','Type':'单选题','Questions':[{'Sequence':'1','Score':2,'Answer':'B','Topic':'t',"
				+ "'Options':[{'Label':'A','Content':'a'},{'Label':'B','Content':'b'}]}]},"
				+ "{'Sequence':'E1','Type':'多选题','Questions':[{'Sequence':'2','Answer':'A,C','Options':[]}]},"
				+ "{'Sequence':'E1','Type':'判断题','Questions':[{'Sequence':'3','Answer':'1'}]},"
				+ "{'Sequence':'E1','Type':'填空题','Questions':[{'Sequence':'4','BlankList':[{'CorrectContent':'x'},{'CorrectContent':'y'}]}]},"
				+ "{'Sequence':'E1','Type':'选词填空','Questions':["
				+ "{'Sequence':'5','SubQuestions':[{'Answer':'o2','Topic':'s1','Options':[{'Id':'o1','Content':'p'},{'Id':'o2','Content':'q'}]},"
				+ "{'Answer':'o1','Topic':'s2','Options':[{'Id':'o1','Content':'p'}]}]},"
				+ "{'Sequence':'6','SubQuestions':[{'Answer':'o1','Topic':'s3','Options':[{'Id':'o1','Content':'p'}]}]}]},"
				+ "{'Sequence':'E1','Type':'连线题','Questions':[{'Sequence':'7','Options':[{'Label':'L','Content':'l'}],"
				+ "'SubQuestions':[{'Answer':'m2','Topic':'r','Options':[{'Id':'m2','Content':'n'}]}]}]}]"));
		assertEquals(7, q.length);
		assertTrue(q[0] instanceof BaseSingleQuestion);
		// Option labels come from each option's Label, so the second option reads B.
		assertEquals("B", ((BaseSingleQuestion) q[0]).options[1].label);
		assertEquals(ZSDX_QuestionParser.QUESTION_TYPE_MULTI, q[1].type);
		// The answer A,C loses its comma.
		assertEquals("AC", q[1].correctAnswer);
		assertTrue(q[2] instanceof BaseYornQuestion);
		BaseGapFillingQuestion gap = (BaseGapFillingQuestion) q[3];
		// Blanks get ids from their 1-based place in BlankList, so the second blank, with
		// CorrectContent y, is id 2.
		assertEquals("y", gap.getContentById("2").answer);
		ZSDX_ClozeFillingQuestion second = (ZSDX_ClozeFillingQuestion) q[5];
		// Cloze parts number on across the group's questions: question 5's two parts take 1 and 2,
		// so question 6's first part is 3.
		assertEquals(3, second.contentList.get(0).order);
		// Cloze and match options take their label from Id rather than Label.
		assertEquals("o1", second.contentList.get(0).options[0].label);
		assertEquals("m2", ((ZSDX_MatchColumnQuestion) q[6]).contentList.get(0).subOptions[0].label);
		// The order comes from the question's own Sequence, 7, while the group's Sequence is kept
		// in the data map under ExamId.
		assertEquals(7, q[6].order);
		assertEquals("E1", q[6].getData("ExamId"));
	}

	@Test
	public void qsxtSplitsMultiAnswersAndAddsComprehensionScores() throws Exception {
		// The questions carry no Sequence; the passage's order comes from its group, and each
		// part's order from its place in SubQuestions.
		BaseQuestion[] q = new QSXT_QuestionParser().parseQuestionGroups(json("["
				+ "{'Sequence':'1','Type':'多选题','Questions':[{'QuestionId':'m','Answer':' CA ','StudentAnswer':'A,C',"
				+ "'Options':[{'Label':'A','Content':'a'},{'Label':'C','Content':'c'}]}]},"
				+ "{'Sequence':'2','Type':'问答题','Questions':[{'QuestionId':'e','Answer':'ref'}]},"
				+ "{'Sequence':'3','Type':'阅读理解','Questions':[{'QuestionId':'r','Score':1,'Topic':'passage','SubQuestions':["
				+ "{'QuestionId':'r1','Score':2,'Answer':'A','Options':[{'Label':'A','Content':'a'}]},"
				+ "{'QuestionId':'r2','Score':3,'Answer':'B','Options':[]}]}]}]"));
		BaseMultiQuestion multi = (BaseMultiQuestion) q[0];
		// StudentAnswer A,C splits at the comma into two answers.
		assertEquals(2, multi.studentAnswers.size());
		// The key ' CA ' still matches A and C, so its spaces and letter order do not decide the
		// result.
		assertTrue(multi.isRight());
		assertTrue(q[1] instanceof BaseEssayQuestion);
		BaseComprehendQuestion comprehension = (BaseComprehendQuestion) q[2];
		assertEquals(3, comprehension.order);
		// 6 is the passage's own Score 1 plus its parts' 2 and 3.
		assertEquals(6.0, comprehension.score, 0);
		// The second part is numbered 2 by its place and typed single even though its Options list
		// is empty.
		assertEquals(2, comprehension.questions[1].order);
		assertEquals(QSXT_QuestionParser.QUESTION_TYPE_SINGLE, comprehension.questions[1].type);
	}

	@Test
	public void xbgyReadsSubQuestionsOfAComprehensionAndDropsAnswerCommas() throws Exception {
		// Type 4 is a passage whose parts come from subQuestionInfos.
		BaseQuestion[] q = new XBGY_QuestionParser().parseQuestions(json("["
				+ "{'questionType':2,'quizQuestionId':'q1','questionAnswer':'A,B,D','studentAnswer':'ABD','options':[]},"
				+ "{'questionType':4,'quizQuestionId':'q2','description':'read','subQuestionInfos':["
				+ "{'questionType':1,'quizQuestionId':'q2a','questionAnswer':'C','studentAnswer':'B','options':[{'label':'C','description':'c'}]}]}]"));
		// The commas in A,B,D are dropped, so the key equals the student's ABD and the question
		// counts as right.
		assertEquals("ABD", q[0].correctAnswer);
		assertTrue(q[0].isRight());
		BaseQuestion sub = ((BaseComprehendQuestion) q[1]).questions[0];
		// A part keeps its own quizQuestionId, and its student answer B against key C marks it
		// wrong.
		assertEquals("q2a", sub.id);
		assertFalse(sub.isRight());
	}

	@Test
	public void dzkdSkipsUnknownTypesButKeepsTheirNumbers() throws Exception {
		// Type 9 maps to no question class here.
		BaseQuestion[] q = new DZKD_QuestionParser().parse(json("["
				+ "{'type':9,'itemId':'x'},"
				+ "{'type':4,'itemId':'m','key':'A B','key_list':'k2','options':[{'name':' A ','value':'a'},{'name':'B','value':'b'}]}]"));
		// The unknown item leaves a null slot instead of being removed, so the multi question
		// keeps its position, 2, as its order.
		assertNull(q[0]);
		assertEquals(2, q[1].order);
		// The key A B loses its space, key_list is kept in the data map, and option names are
		// trimmed, so ' A ' becomes A.
		assertEquals("AB", q[1].correctAnswer);
		assertEquals("k2", q[1].getData("key_list"));
		assertArrayEquals(new String[] {"A", "B"}, new String[] {((BaseMultiQuestion) q[1]).options[0].label,
				((BaseMultiQuestion) q[1]).options[1].label});
	}

	@Test
	public void xnjdNumbersItsListsInTurnAndScoresAPassageByItsParts() throws Exception {
		// The Q&A list comes first in the JSON, yet the results come single, then passage, then
		// Q&A: the parser reads the lists in its own fixed order and numbers them in turn.
		BaseQuestion[] q = new XNJD_QuestionParser().parse(new org.json.JSONObject(("{"
				+ "'exerciseThemeQandaToJsonList':[{'exerciseTypeId':4,'exerciseId':'Q'}],"
				+ "'exerciseThemeSingleToJsonList':[{'exerciseTypeId':1,'exerciseId':'S','exerciseThemeChoiceToJsonList':"
				+ "[{'optionLabel':'A','value':'a'}]}],"
				+ "'exerciseThemeComprehToJsonList':[{'exerciseTypeId':5,'exerciseId':'C','exerciseThemeComprehSubToJson':["
				+ "{'subScore':2,'selectedAnswer':'B','subExerciseThemeChoiceToJsonList':[]},"
				+ "{'subScore':3,'subExerciseThemeChoiceToJsonList':[]}]}]}").replace('\'', '"')));
		assertEquals("S", q[0].id);
		assertEquals("C", q[1].id);
		assertEquals(3, q[2].order);
		assertTrue(q[2] instanceof BaseEssayQuestion);
		BaseComprehendQuestion passage = (BaseComprehendQuestion) q[1];
		// 5 is the sum of the parts' subScore values, 2 and 3.
		assertEquals(5.0, passage.score, 0);
		// Part ids are the passage id, an underscore and the 1-based place, so the first is C_1,
		// and its selectedAnswer becomes the student answer.
		assertEquals("C_1", passage.questions[0].id);
		assertEquals("B", passage.questions[0].studentAnswer);
	}

	@Test
	public void zgdzNumbersAcrossSetsSkipsUnknownTypesAndReadsEachTypesKey() throws Exception {
		// One parse covers all three sets, and question numbers run on from set to set.
		ZGDZ_QuestionSet[] sets = new ZGDZ_QuestionSetParser().parse(json("["
				+ "{'Id':'G1','Questions':[{'QuestionType':12,'ContentId':'m','ContentJson':{'Answers':['A','C'],'Options':[]}},"
				+ "{'QuestionType':99,'ContentId':'x','ContentJson':{}},"
				+ "{'QuestionType':20,'ContentId':'j','ContentJson':{'Answer':true}}]},"
				+ "{'Id':'G2'},"
				+ "{'Id':'G3','Questions':[{'QuestionType':13,'ContentId':'g','ContentJson':"
				+ "{'Blanks':[{'ID':'b1','Answers':[{'Content':'x'},{'Content':'y'}]}]}}]}]"));
		// Type 12 joins its Answers array into AC; type 99 is skipped, so G1 keeps only two
		// questions.
		assertEquals("AC", sets[0].questions[0].correctAnswer);
		assertEquals(2, sets[0].questions.length);
		// Type 20's boolean true becomes 1, and its order is 3 because the skipped question still
		// used number 2.
		assertEquals("1", sets[0].questions[1].correctAnswer);
		assertEquals(3, sets[0].questions[1].order);
		// A set without a Questions key keeps a null array rather than an empty one.
		assertEquals(null, sets[1].questions);
		// the set before counts its questions as parsed (two), the empty set one
		assertEquals(4, sets[2].questions[0].order);
		// Blank answers are read in order from each blank's Answers list and found again by the
		// blank's ID.
		assertArrayEquals(new String[] {"x", "y"}, ((ZGDZ_GapFillingQuestion) sets[2].questions[0]).getContentById("b1").answers);
	}
}
