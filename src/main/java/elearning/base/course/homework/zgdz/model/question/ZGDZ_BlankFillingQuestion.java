/*
 * Model for a fill-in question whose blanks share one option array; each blank records its correct
 * and selected option ids, and blanks are looked up by id.
 */
package elearning.base.course.homework.zgdz.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业.选词填空题
 */
public class ZGDZ_BlankFillingQuestion extends BaseQuestion {
    /**
     * 选项组
     */
    public BaseQuestionOption[] options;
    /**
     * 填空内容集
     */
    public List<Content> contentList = new ArrayList<>();

    /**
     * Non-static inner class, so instances must be created through a question, as in question.new
     * Content().
     */
    public class Content {
        /**
         * 填空内容标识
         */
        public String id;
        /**
         * 正确答案标识
         */
        public String answerId;
        /**
         * 所选答案标识
         */
        public String selectedId = "";
    }

    /**
     * 根据标识取得填空内容
     *
     * @param id
     * @return
     */
    public Content getContentById(String id) {
        // Scans in list order and returns the first blank whose id matches, or null when none
        // does; every stored blank needs a non-null id, because equals is called on it.
        Content result = null;
        for (int i = 0; i < contentList.size(); i++) {
            Content content = contentList.get(i);
            if (content.id.equals(id)) {
                result = content;
                break;
            }
        }
        return result;
    }
}
