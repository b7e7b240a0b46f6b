/*
 * Holds one analysis chapter's text fields and its nested sections.
 */
package utils.main.parser.xnjd;

public class AnalysisChapter
{
    public String Id;
    public String Title;
    public String Content;
    public String Description;
    public AnalysisChapterSection[] Sections;
}
