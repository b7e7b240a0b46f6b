/*
 * Gap-filling question model where each blank holds several accepted answer strings and the typed
 * answer, with lookup of a blank by id.
 */
package elearning.base.course.homework.zgdz.model.question;

import elearning.base.course.homework.base.model.question.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业.填空题
 */
public class ZGDZ_GapFillingQuestion extends BaseQuestion {
    /**
     * 填空内容集
     */
    public List<Content> contentList = new ArrayList<>();

    /**
     * Non-static inner class, created through question.new Content(); answers may list more than
     * one accepted text for the same blank.
     */
    public class Content {
        /**
         * 填空内容标识
         */
        public String id;
        /**
         * 正确答案
         */
        public String[] answers;
        /**
         * 所选答案
         */
        public String selectedAnswer = "";
    }

    /**
     * 根据标识取得填空内容
     *
     * @param id
     * @return
     */
    public Content getContentById(String id) {
        // Returns the first blank with a matching id in list order, or null; each stored blank
        // must have a non-null id.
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
