package elearning.base.course.more.estimate;

/**
 * 课程评价项目实体类
 */
public class CourseEstimateItem
{
    public String id;
    public String paramContent; // 项目内容
    public int score; // 分数
    public String memo = ""; // 备注
    /**
     * A totalScore of zero means the page shows a text box instead of a rating bar, and the score
     * check skips the item.
     */
    public int totalScore;  // 项目总分；若为0 说明该项目需文字描述
}
