/*
 * One reply in a thread, holding its HTML content and its post time text.
 */
package elearning.base.more.messageboard;

public class TopicAnswer {
	public String content;
	public String postTime;
}
