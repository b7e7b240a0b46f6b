package elearning.base.course.more.estimate;

/**
 * 课程评价实体类
 */
public class CourseEstimate
{
    // 评价项目信息
    public CourseEstimateItem[] courseEstimateItems;
    // 备注
    public String memo;
}
