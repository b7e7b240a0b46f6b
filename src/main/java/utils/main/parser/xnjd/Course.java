/*
 * Groups one course's basic info, video-based parts, outline data and analysis; elite and analysis
 * stay null until assigned.
 */
package utils.main.parser.xnjd;

/**
 * 课程实体类
 *
 * @class Course
 */
public class Course
{
    public String Id;
    public String Title;
    public String CoverImage;
    public CourseBasicInfo BasicInfo;
    public CourseGuidance Guidance;
    public CourseInterception Interception;
    public CourseOutLine Outline;
    public CourseElite elite = null;
    public CourseAnalysis analysis = null;
    public OutlineTime[] OutlineTimes;
    public OutlineChapter[] OutlineChapters;
}
