/*
 * Holds one elite chapter's text fields plus its attached video materials.
 */
package utils.main.parser.xnjd;

public class CourseEliteChapter
{
    public String Id;
    public String Title;
    public String Content;
    public String Description;
    public VideoMaterial[] VideoMaterials;
}
