/*
 * Holds a course score split into four parts: study time, forum, answers and homework. Each part
 * is a nested model that carries the points earned. A rule model carries the maximum for each
 * part, alongside an overall TotalProgress. The four progress getters pair each part's GetScore
 * with its matching total in UsualScoreRuleModel and hand both to computeProgress. A missing part
 * or a missing rule gives 0 instead of an exception. TotalProgress is stored as given and is not
 * derived from the four parts.
 */
package elearning.course.model;

import java.math.BigDecimal;

/**
 * 课程成绩
 */
public class CourseScore {


    private LearningTimeInfoModel LearningTimeInfo;
    private ForumInfoModel ForumInfo;
    private AnswerInfoModel AnswerInfo;
    private HomeworkInfoModel HomeworkInfo;
    private UsualScoreRuleModel UsualScoreRule;
    /**
     * Returned as set; none of the four computed progress values feed into it.
     */
    private double TotalProgress;

    public AnswerInfoModel getAnswerInfo() {
        return AnswerInfo;
    }

    public void setAnswerInfo(AnswerInfoModel answerInfo) {
        AnswerInfo = answerInfo;
    }

    public ForumInfoModel getForumInfo() {
        return ForumInfo;
    }

    public void setForumInfo(ForumInfoModel forumInfo) {
        ForumInfo = forumInfo;
    }

    public HomeworkInfoModel getHomeworkInfo() {
        return HomeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfoModel homeworkInfo) {
        HomeworkInfo = homeworkInfo;
    }

    public LearningTimeInfoModel getLearningTimeInfo() {
        return LearningTimeInfo;
    }

    public void setLearningTimeInfo(LearningTimeInfoModel learningTimeInfo) {
        LearningTimeInfo = learningTimeInfo;
    }

    public UsualScoreRuleModel getUsualScoreRule() {
        return UsualScoreRule;
    }

    public void setUsualScoreRule(UsualScoreRuleModel usualScoreRule) {
        UsualScoreRule = usualScoreRule;
    }

    public double getTotalProgress() {
        return TotalProgress;
    }

    public void setTotalProgress(double totalProgress) {
        TotalProgress = totalProgress;
    }


    public double getLearningTimeInfoProgress() {
        // Measures study-time points against TotalStudyScore. Example: 12 earned of 20 gives 60.0.
        return getLearningTimeInfo() == null || getUsualScoreRule() == null ? 0 : computeProgress(getLearningTimeInfo().getGetScore(), getUsualScoreRule().getTotalStudyScore());
    }

    public double getForumInfoProgress() {
        // Measures forum points against TotalForumScore. Example: 3 earned of 8 gives 37.5.
        return getForumInfo() == null || getUsualScoreRule() == null ? 0 : computeProgress(getForumInfo().getGetScore(), getUsualScoreRule().getTotalForumScore());
    }

    public double getAnswerInfoProgress() {
        // Measures answer points against TotalQAScore. Example: 1 earned of 3 gives 33.333…,
        // rounded to 33.3.
        return getAnswerInfo() == null || getUsualScoreRule() == null ? 0 : computeProgress(getAnswerInfo().getGetScore(), getUsualScoreRule().getTotalQAScore());
    }

    public double getHomeworkInfoProgress() {
        // Measures homework points against TotalHomeworkScore. Example: 2 earned of 3 gives
        // 66.666…, rounded to 66.7.
        return getHomeworkInfo() == null || getUsualScoreRule() == null ? 0 : computeProgress(getHomeworkInfo().getGetScore(), getUsualScoreRule().getTotalHomeworkScore());
    }


    /**
     * Gives a percentage rounded half-up to one decimal, e.g. 7 of 9 points gives 77.777… and then
     * 77.8. A total of 0 gives 0.
     */
    private double computeProgress(double getScore, double totalScore) {
        // The check is needed because double division by zero yields Infinity or NaN rather than
        // throwing.
        if (totalScore == 0) {
            return 0;
        }
        // Nothing clamps the ratio, so earned points above the total give more than 100, and a
        // negative score gives a negative percentage.
        double result = 100 * getScore / totalScore;
        // new BigDecimal(double) keeps the exact binary value of result. Half-up rounding
        // therefore acts on that value, which can lie just under or just over a decimal .x5
        // boundary.
        return new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Study-time part. TotalTime is carried but not read by any calculation in this class.
     */
    public static class LearningTimeInfoModel {
        private double TotalTime;
        private double GetScore;

        public double getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(double totalTime) {
            TotalTime = totalTime;
        }

        public double getGetScore() {
            return GetScore;
        }

        public void setGetScore(double getScore) {
            GetScore = getScore;
        }
    }

    /**
     * Forum part. The post and reply counts are carried alongside the score, and only GetScore
     * enters getForumInfoProgress.
     */
    public static class ForumInfoModel {
        private int GoodPostCount;
        private int CommonPostCount;
        private int BadPostCount;
        private int ReplyCount;
        private double GetScore;

        public int getBadPostCount() {
            return BadPostCount;
        }

        public void setBadPostCount(int badPostCount) {
            BadPostCount = badPostCount;
        }

        public int getCommonPostCount() {
            return CommonPostCount;
        }

        public void setCommonPostCount(int commonPostCount) {
            CommonPostCount = commonPostCount;
        }

        public int getGoodPostCount() {
            return GoodPostCount;
        }

        public void setGoodPostCount(int goodPostCount) {
            GoodPostCount = goodPostCount;
        }

        public int getReplyCount() {
            return ReplyCount;
        }

        public void setReplyCount(int replyCount) {
            ReplyCount = replyCount;
        }

        public double getGetScore() {
            return GetScore;
        }

        public void setGetScore(double getScore) {
            GetScore = getScore;
        }


    }

    /**
     * Answer part. Only GetScore is read, by getAnswerInfoProgress, and it is measured against
     * TotalQAScore.
     */
    public static class AnswerInfoModel {
        private int QuestionCount;
        private int StudentAnswerCount;
        private int TeacherAnswerCount;
        private int RecommendCount;
        private double GetScore;

        public int getRecommendCount() {
            return RecommendCount;
        }

        public void setRecommendCount(int recommendCount) {
            RecommendCount = recommendCount;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int questionCount) {
            QuestionCount = questionCount;
        }

        public int getStudentAnswerCount() {
            return StudentAnswerCount;
        }

        public void setStudentAnswerCount(int studentAnswerCount) {
            StudentAnswerCount = studentAnswerCount;
        }

        public int getTeacherAnswerCount() {
            return TeacherAnswerCount;
        }

        public void setTeacherAnswerCount(int teacherAnswerCount) {
            TeacherAnswerCount = teacherAnswerCount;
        }

        public double getGetScore() {
            return GetScore;
        }

        public void setGetScore(double getScore) {
            GetScore = getScore;
        }
    }

    /**
     * Homework part. The counts are stored as given and are not checked against each other; for
     * example, FinishedCount plus UnFinishedCount need not equal TotalCount.
     */
    public static class HomeworkInfoModel {
        private int TotalCount;
        private int FinishedCount;
        private int UnFinishedCount;
        private int RejectCount;
        private double GetScore;


        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public int getFinishedCount() {
            return FinishedCount;
        }

        public void setFinishedCount(int finishedCount) {
            FinishedCount = finishedCount;
        }

        public int getUnFinishedCount() {
            return UnFinishedCount;
        }

        public void setUnFinishedCount(int unFinishedCount) {
            UnFinishedCount = unFinishedCount;
        }

        public int getRejectCount() {
            return RejectCount;
        }

        public void setRejectCount(int rejectCount) {
            RejectCount = rejectCount;
        }

        public double getGetScore() {
            return GetScore;
        }

        public void setGetScore(double getScore) {
            GetScore = getScore;
        }
    }

    /**
     * Scoring rules for the parts. This class reads only TotalStudyScore, TotalForumScore,
     * TotalQAScore and TotalHomeworkScore, each as the divisor of one progress value. A zero in
     * any of them makes that progress 0.
     */
    public static class UsualScoreRuleModel {
        /**
         * The per-item rates and the study-time threshold are carried as given; nothing here
         * multiplies counts by them.
         */
        private double PerQuestionScore;
        private double PerStudentAnswerScore;
        private double PerPostScore;
        private double PerGoodPostScore;
        private double TotalQAScore;
        private double TotalForumScore;
        private double TotalStudyScore;
        private double TotalHomeworkScore;
        private double StudyTimeOfMaxStudyScore;
        /**
         * TotalUsualScore and TotalScore are not used to scale or cap the part percentages.
         */
        private double TotalUsualScore;
        private double TotalScore;

        public double getPerQuestionScore() {
            return PerQuestionScore;
        }

        public void setPerQuestionScore(double perQuestionScore) {
            PerQuestionScore = perQuestionScore;
        }

        public double getPerStudentAnswerScore() {
            return PerStudentAnswerScore;
        }

        public void setPerStudentAnswerScore(double perStudentAnswerScore) {
            PerStudentAnswerScore = perStudentAnswerScore;
        }

        public double getPerPostScore() {
            return PerPostScore;
        }

        public void setPerPostScore(double perPostScore) {
            PerPostScore = perPostScore;
        }

        public double getPerGoodPostScore() {
            return PerGoodPostScore;
        }

        public void setPerGoodPostScore(double perGoodPostScore) {
            PerGoodPostScore = perGoodPostScore;
        }

        public double getTotalQAScore() {
            return TotalQAScore;
        }

        public void setTotalQAScore(double totalQAScore) {
            TotalQAScore = totalQAScore;
        }

        public double getTotalForumScore() {
            return TotalForumScore;
        }

        public void setTotalForumScore(double totalForumScore) {
            TotalForumScore = totalForumScore;
        }

        public double getTotalStudyScore() {
            return TotalStudyScore;
        }

        public void setTotalStudyScore(double totalStudyScore) {
            TotalStudyScore = totalStudyScore;
        }

        public double getTotalHomeworkScore() {
            return TotalHomeworkScore;
        }

        public void setTotalHomeworkScore(double totalHomeworkScore) {
            TotalHomeworkScore = totalHomeworkScore;
        }

        public double getStudyTimeOfMaxStudyScore() {
            return StudyTimeOfMaxStudyScore;
        }

        public void setStudyTimeOfMaxStudyScore(double studyTimeOfMaxStudyScore) {
            StudyTimeOfMaxStudyScore = studyTimeOfMaxStudyScore;
        }

        public double getTotalUsualScore() {
            return TotalUsualScore;
        }

        public void setTotalUsualScore(double totalUsualScore) {
            TotalUsualScore = totalUsualScore;
        }

        public double getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(double totalScore) {
            TotalScore = totalScore;
        }
    }


}
