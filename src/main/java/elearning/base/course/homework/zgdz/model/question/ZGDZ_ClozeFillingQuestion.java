/*
 * Cloze question model where each blank carries its own option array, correct option id and
 * selected option id, with lookup of a blank by id.
 */
package elearning.base.course.homework.zgdz.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业.完形填空题
 */
public class ZGDZ_ClozeFillingQuestion extends BaseQuestion {
    /**
     * 填空内容集
     */
    public List<Content> contentList = new ArrayList<>();

    /**
     * Non-static inner class bound to its question; unlike the other fill-in model, the options
     * live here, one group per blank.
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
         * 选项组
         */
        public BaseQuestionOption[] options;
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
        // Linear search that returns the first blank whose id equals the argument, or null if
        // there is none; a blank with a null id would throw.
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
