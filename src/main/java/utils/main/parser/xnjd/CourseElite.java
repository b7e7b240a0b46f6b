/*
 * Wraps the chapter array of a course's elite content part.
 */
package utils.main.parser.xnjd;

public class CourseElite
{
    public CourseEliteChapter[] Chapters;
}
