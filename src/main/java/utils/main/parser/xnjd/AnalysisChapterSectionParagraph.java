/*
 * Holds one paragraph, the innermost level of the analysis tree.
 */
package utils.main.parser.xnjd;

public class AnalysisChapterSectionParagraph
{
    public String Id;
    public String Title;
    public String Content;
}
