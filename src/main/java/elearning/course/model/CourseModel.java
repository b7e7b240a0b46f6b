/*
 * Holds one course's details as received, mostly as raw strings, and derives a few values from
 * them: a semester label, an elective flag, a per-user progress key, formatted marking dates, and
 * whether the homework window is open now. Date fields are kept as stored strings. Only the two
 * marking-date getters and isAvailableHomework convert them through DateUtil. The homework check
 * also depends on the user's role as reported by CApplication.
 */
package elearning.course.model;

import elearning.CApplication;
import elearning.common.App;

import java.io.Serializable;

import utils.main.util.DateUtil;

/**
 * 课程model
 */
public class CourseModel implements Serializable {

    private static final long serialVersionUID = 5316481642233948707L;
    private String Code;
    private String Name;
    private int Credit;
    private String SemesterId;
    private String Semester;
    private String CourseType;
    private String LearningStatus;
    private String ExamMode;//考试方式
    private String TextBook;//教材
    private String Teacher;//教师
    private String UsuslScoreInfo;    //平时成绩组成
    private String ClassId;
    private String TeachingPeriod;
    private String ClassStartDate;
    private String PostCount;
    private String ExerciseCount;
    private String CoverImageUrl;
    private String CoursewareCode;
    private int CoursewareStatus;
    /**
     * A stored flag only. Whether homework is open at this moment is computed separately by
     * isAvailableHomework from the date fields.
     */
    private boolean HasHomework;
    private String AssignmentStartDate;
    private String AssignmentEndDate;
    private String AnswerStartDate;
    private String AnswerEndDate;
    private String StudyStartDate;
    private String StudyEndDate;
    private String GuidancePeriod;
    private String OnDutyTime;
    private String PigaiEndDate;
    private String PigaiStartDate;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCredit() {
        return Credit;
    }

    public void setCredit(int credit) {
        Credit = credit;
    }

    public String getSemesterId() {
        return SemesterId;
    }

    public void setSemesterId(String semesterId) {
        SemesterId = semesterId;
    }

    public String getSemester() {
        return Semester;
    }

    public void setSemester(String semester) {
        Semester = semester;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getLearningStatus() {
        return LearningStatus;
    }

    public void setLearningStatus(String learningStatus) {
        LearningStatus = learningStatus;
    }

    public String getExamMode() {
        return ExamMode;
    }

    public void setExamMode(String examMode) {
        ExamMode = examMode;
    }

    public String getTextBook() {
        return TextBook;
    }

    public void setTextBook(String textBook) {
        TextBook = textBook;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getUsuslScoreInfo() {
        return UsuslScoreInfo;
    }

    public void setUsuslScoreInfo(String ususlScoreInfo) {
        UsuslScoreInfo = ususlScoreInfo;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getTeachingPeriod() {
        return TeachingPeriod;
    }

    public void setTeachingPeriod(String teachingPeriod) {
        TeachingPeriod = teachingPeriod;
    }

    public String getClassStartDate() {
        return ClassStartDate;
    }

    public void setClassStartDate(String classStartDate) {
        ClassStartDate = classStartDate;
    }

    public String getPostCount() {
        return PostCount;
    }

    public void setPostCount(String postCount) {
        PostCount = postCount;
    }

    public String getExerciseCount() {
        return ExerciseCount;
    }

    public void setExerciseCount(String exerciseCount) {
        ExerciseCount = exerciseCount;
    }

    public String getCoverImageUrl() {
        return CoverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        CoverImageUrl = coverImageUrl;
    }

    public String getCoursewareCode() {
        return CoursewareCode;
    }

    public void setCoursewareCode(String coursewareCode) {
        CoursewareCode = coursewareCode;
    }

    public int getCoursewareStatus() {
        return CoursewareStatus;
    }

    public void setCoursewareStatus(int coursewareStatus) {
        CoursewareStatus = coursewareStatus;
    }

    public boolean isHasHomework() {
        return HasHomework;
    }

    public void setHasHomework(boolean hasHomework) {
        HasHomework = hasHomework;
    }

    public String getAssignmentStartDate() {
        return AssignmentStartDate;
    }

    public void setAssignmentStartDate(String assignmentStartDate) {
        AssignmentStartDate = assignmentStartDate;
    }

    public String getAssignmentEndDate() {
        return AssignmentEndDate;
    }

    public void setAssignmentEndDate(String assignmentEndDate) {
        AssignmentEndDate = assignmentEndDate;
    }

    public String getAnswerStartDate() {
        return AnswerStartDate;
    }

    public void setAnswerStartDate(String answerStartDate) {
        AnswerStartDate = answerStartDate;
    }

    public String getAnswerEndDate() {
        return AnswerEndDate;
    }

    public void setAnswerEndDate(String answerEndDate) {
        AnswerEndDate = answerEndDate;
    }

    public String getStudyStartDate() {
        return StudyStartDate;
    }

    public void setStudyStartDate(String studyStartDate) {
        StudyStartDate = studyStartDate;
    }

    public String getStudyEndDate() {
        return StudyEndDate;
    }

    public void setStudyEndDate(String studyEndDate) {
        StudyEndDate = studyEndDate;
    }

    public String getGuidancePeriod() {
        return GuidancePeriod;
    }

    public void setGuidancePeriod(String guidancePeriod) {
        GuidancePeriod = guidancePeriod;
    }

    public String getOnDutyTime() {
        return OnDutyTime;
    }

    public void setOnDutyTime(String onDutyTime) {
        OnDutyTime = onDutyTime;
    }

    public String getPigaiEndDate() {
        // Converts on every read: the stored string goes to a long through DateUtil and back to a
        // date string. The getter therefore does not return what the setter stored.
        return DateUtil.getDateFromMillis(DateUtil.transServerData2Long(PigaiEndDate));
    }

    public void setPigaiEndDate(String pigaiEndDate) {
        PigaiEndDate = pigaiEndDate;
    }

    public String getPigaiStartDate() {
        // Applies the same round-trip conversion as getPigaiEndDate, to the start date.
        return DateUtil.getDateFromMillis(DateUtil.transServerData2Long(PigaiStartDate));
    }

    public void setPigaiStartDate(String pigaiStartDate) {
        PigaiStartDate = pigaiStartDate;
    }

    public boolean isElective() {
        // A substring test, so any type text that contains "选修" counts as elective. CourseType
        // must be non-null.
        return CourseType.contains("选修");
    }

    public String getProgressKey() {
        // Joins the login id, course code and courseware code with underscores, so progress is
        // kept apart per user and per courseware. Example: "u1", "C01" and "W9" give "u1_C01_W9".
        // A null part appears as the text "null".
        return App.getLoginId() + "_" + getCode() + "_" + getCoursewareCode();
    }


    public String getSemesterTime() {
        // Semester must be at least four characters long. The first four are the year, and the
        // remainder is the term code.
        String mYear = getSemester().substring(0, 4);
        String mSeason = getSemester().substring(4);
        // Only a term code of exactly "1" gives 春 (spring); anything else, including an empty
        // remainder, gives 秋 (autumn). Example: "20171" gives "2017年春" and "20172" gives "2017年秋".
        return mYear + "年" + (mSeason.equals("1") ? "春" : "秋");
    }


    public boolean isAvailableHomework() {

        boolean mIsAvailable;
        // Teachers are checked against the Pigai start and end dates, and everyone else against
        // the assignment window. Both bounds are exclusive, so the exact start or end instant
        // counts as closed.
        if (CApplication.isTeacher()) {
            // The current time is read once for each comparison, so the two comparisons may see
            // slightly different instants.
            mIsAvailable = DateUtil.transServerData2Long(PigaiStartDate) < getCurrentTime() && getCurrentTime() < DateUtil.transServerData2Long(PigaiEndDate);
        } else {
            mIsAvailable = DateUtil.transServerData2Long(AssignmentStartDate) < getCurrentTime() && getCurrentTime() < DateUtil.transServerData2Long(AssignmentEndDate);
        }
        return mIsAvailable;
    }

    private long getCurrentTime() {
        // Milliseconds since the epoch, compared directly with the values that
        // transServerData2Long returns.
        return System.currentTimeMillis();
    }
}
