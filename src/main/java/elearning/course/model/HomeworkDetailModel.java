/*
 * Read-only shape of one question's marking detail. No setters exist, so every value reads back
 * null until the fields are filled from outside. The answer list can then still be null rather
 * than empty.
 */
package elearning.course.model;

import java.util.List;

/**
 * 作业批改详情: the body of getHomeworkQuestionDetail, a question, its reference answer and the
 * students' answers still to mark.
 */
public class HomeworkDetailModel {

    private String Content;
    private String QuestionAnswer;
    private List<StudentAnswer> StudentAnswerList;

    public String getContent() {
        return Content;
    }

    public String getQuestionAnswer() {
        return QuestionAnswer;
    }

    public List<StudentAnswer> getStudentAnswerList() {
        return StudentAnswerList;
    }

    /**
     * A student's answer: text in Answer, or when that is empty a text file at FilePath.
     */
    public static class StudentAnswer {

        /**
         * Identifies this answer separately from the student's code.
         */
        private String HomeworkAnswerId;
        private String StudentCode;
        private String Answer;
        private String FilePath;

        public String getHomeworkAnswerId() {
            return HomeworkAnswerId;
        }

        public String getStudentCode() {
            return StudentCode;
        }

        public String getAnswer() {
            return Answer;
        }

        public String getFilePath() {
            return FilePath;
        }
    }
}
