/*
 * Holds one outline row: an order id, teaching content and time, all strings.
 */
package utils.main.parser.xnjd;

public class OutlineTime
{
    public String OrderId;
    public String TeachingContent;
    public String TeachingTime;
}
