/*
 * Top of the data tree: a program's descriptive fields and its semesters, which in turn hold
 * courses.
 */
package utils.main.parser.xnjd;

public class ELearning
{
    public String Id;
    public String Version;
    public String Description;
    public String CurrentSemesterID;
    public String Major;
    public String MajorDirection;
    public String Icon;
    public Semester[] Semesters;
}
