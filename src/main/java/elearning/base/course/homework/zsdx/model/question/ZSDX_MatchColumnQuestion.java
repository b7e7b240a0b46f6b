/*
 * Column-matching question that holds one shared option array plus a list of rows. Each row has
 * its own prompt, sub-options, selected option and answer id. Rows are found by numeric id through
 * getContentById.
 */
package elearning.base.course.homework.zsdx.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * “列表匹配”题信息。
 */
public class ZSDX_MatchColumnQuestion extends BaseQuestion {

	/**
	 * 所有选项集。
	 */
	public BaseQuestionOption[] options;
	
	/**
	 * 内容选项集信息。
	 */
	public List<Content> contentList = new ArrayList<Content>();
	
	/**
	 * 获取指定编号的内容选项集信息。
	 * 
	 * @param _id
	 * 			--内容选项集的编号。
	 * 
	 * @return
	 * 		内容选项集信息。
	 */
	public Content getContentById(int _id) {
		// A linear scan. With duplicate ids, the first matching row in list order wins.
		for (int i = 0; i < contentList.size(); i++) {
			Content content = contentList.get(i);
			if (content.id == _id) {
				return content;
			}
		}
		// Returns null when no row has the id, including when the list is empty.
		return null;
	}
	
	/**
	 * 内容选项集信息。
	 */
	public class Content {

		/**
		 * 选项集编号。
		 */
		public int id;
		/**
		 * 提示文字。
		 */
		public String topic;
		/**
		 * 所有选项集。
		 */
		public BaseQuestionOption[] subOptions;

		/**
		 * 已选选项的编号。默认为空字符串。
		 */
		public String selectedId = "";
		
		/***
		 * 答案id
		 */
		public String answerId;
	}
}
