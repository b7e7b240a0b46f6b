/*
 * Cloze question holding a list of blanks, each with its own option set, selected option and
 * answer. Each blank is found by its numeric id through getContentById.
 */
package elearning.base.course.homework.zsdx.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * “完形填空”题信息。
 */
public class ZSDX_ClozeFillingQuestion extends BaseQuestion {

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
		// A linear scan. With duplicate ids, the first matching blank in list order wins.
		for (int i = 0; i < contentList.size(); i++) {
			Content content = contentList.get(i);
			if (content.id == _id) {
				return content;
			}
		}
		// Returns null when no blank has the id, including when the list is empty.
		return null;
	}
	
	/**
	 * “完形填空”题内容选项集信息。
	 */
	public class Content {

		/**
		 * 选项集编号。
		 */
		public int id;
		/**
		 * 显示顺序。
		 */
		public int order;
		/**
		 * 提示文字。
		 */
		public String topic;
		/**
		 * 所有选项集。
		 */
		public BaseQuestionOption[] options;

		/**
		 * 已选选项的编号。默认为空字符串。
		 */
		public String selectedId = "";
		
		/**
		 * 答案。
		 */
		public String answerId;
	}
}
