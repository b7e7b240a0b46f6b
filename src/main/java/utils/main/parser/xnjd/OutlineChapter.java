/*
 * Holds one outline chapter's title, scope, keynote and content text.
 */
package utils.main.parser.xnjd;

public class OutlineChapter
{
    public String Id;
    public String ChapterTitle;
    public String ChapterScope;
    public String ChapterKeynote;
    public String ChapterContent;
}
