/*
 * Plain data holder for one news item: id, category, title, time, publisher, content.
 */
package elearning.base.more.push.news;

public class AcademyInfo {
    public String id;
    // 新闻类别ID
    public int typeId;
    //新闻名称
    public String title;
    //发布时间
    public String publishedTime;
    //发布人
    public String publisher;
    //新闻内容
    public String content;
}
