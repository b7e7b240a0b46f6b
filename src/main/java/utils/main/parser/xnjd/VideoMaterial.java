/*
 * Describes one video item: text fields, a path, date and duration as strings.
 */
package utils.main.parser.xnjd;

public class VideoMaterial
{
    public String Id;
    public String Content;
    public String Description;
    public String Path;
    public String Date;
    public String Duration;
}
