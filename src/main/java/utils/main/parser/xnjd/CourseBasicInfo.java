/*
 * Carries a course's descriptive catalog fields, all kept as strings, credit included, with no
 * parsing or validation applied.
 */
package utils.main.parser.xnjd;

public class CourseBasicInfo
{
    public String Name;
    public String CourseCode;
    public String Category;
    public String Credit;
    public String PreRequire;
    public String ExamMechanism;
    public String CourseScope;
    public String UseMemo;
    public String EnglishName;
    public String Description;
    public String Books;
    public String ApplyTo;
    public String Institute;
    public String Writer;
    public String Others;
}
