/*
 * Read-only shape of a homework question list. QuestionModel is Serializable so it can travel in
 * an Intent; HomeworkModel itself is not, and its list reads back null when unfilled.
 */
package elearning.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业批改列表: the body of getHomeworkQuestionList, one page of a course's homework questions
 * with the counts of marked and unmarked ones.
 */
public class HomeworkModel {

    /**
     * Both totals are stored as given and are not derived from QuestionList.
     */
    private int MarkedQuestionCount;
    private int UnMarkedQuestionCount;
    private List<QuestionModel> QuestionList;

    public int getMarkedQuestionCount() {
        return MarkedQuestionCount;
    }

    public int getUnMarkedQuestionCount() {
        return UnMarkedQuestionCount;
    }

    public List<QuestionModel> getQuestionList() {
        return QuestionList;
    }

    /**
     * One question; passed to HomeworkDetailActivity as an extra.
     */
    public static class QuestionModel implements Serializable {

        private String HomeworkQuestionId;
        private String PhaseQuestionId;
        private String Content;
        /**
         * The finished flag and the two per-question counts are separate fields with no link
         * between them.
         */
        private boolean FinishMarking;
        private int MarkedNo;
        private int UnMarkedNo;

        public String getHomeworkQuestionId() {
            return HomeworkQuestionId;
        }

        public String getPhaseQuestionId() {
            return PhaseQuestionId;
        }

        public String getContent() {
            return Content;
        }

        public boolean isFinishMarking() {
            return FinishMarking;
        }

        public int getMarkedNo() {
            return MarkedNo;
        }

        public int getUnMarkedNo() {
            return UnMarkedNo;
        }
    }
}
