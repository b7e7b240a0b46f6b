/*
 * Plain holder for one course's online study statistics in one term; CourseOnlineScorePage groups
 * instances by term and shows one table row for each.
 */
package elearning.base.course.more.onlinescore;

/**
 * 学习记录模型
 */
public class OnlineScoreStat {
    public String studentId;
    public String studyCenter;
    public String courseCode;
    public String courseName;
    public int onlineViewCourseNumber;// 观看课程次数
    public int onlineForumPostNumber;// 有效发帖次数
    public int onlineViewForumNumber;// 浏览次数
    public int score;// 综合分数
    public String centerCode;//中心编码
    public String term;//学期
    public int totalScore;//在线课程总分
}
