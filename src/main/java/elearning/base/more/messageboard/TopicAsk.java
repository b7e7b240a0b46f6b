/*
 * The question that opens a thread, holding poster details and a topicId that indexes TOPIC_TYPE
 * for its label.
 */
package elearning.base.more.messageboard;

public class TopicAsk {
	public static final String[] TOPIC_TYPE = { "其他", "求助", "意见", "原创", "其他","其他","建议", "讨论", "推荐", "祝贺", "公告", "注意", "转帖"};
	
	public int topicId;
	public String topic;
	public String name;
	public int sex;
	public String content;
	public String location;
	public String postTime;
}
