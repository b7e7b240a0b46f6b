/*
 * Holds one analysis section's text fields and its nested paragraphs.
 */
package utils.main.parser.xnjd;

public class AnalysisChapterSection
{
    public String Id;
    public String Title;
    public String Content;
    public String Description;
    public AnalysisChapterSectionParagraph[] Paragraphs;
}
