/*
 * Wraps the top-level chapter array of a course's analysis content.
 */
package utils.main.parser.xnjd;

public class CourseAnalysis
{
    public AnalysisChapter[] Chapters;
}
