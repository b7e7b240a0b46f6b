/*
 * Holds one semester's fields, its owning ELearningId and its course list.
 */
package utils.main.parser.xnjd;

/**
 * 学期实体类
 *
 * @class Semester
 */
public class Semester
{
    public String Id;
    public String ELearningId;
    public String Title;
    public String Sequence;

    public Course[] Courses;
}
