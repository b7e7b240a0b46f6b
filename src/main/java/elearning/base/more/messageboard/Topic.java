/*
 * A message-board thread: its question, its answers, and an id that tells threads apart.
 */
package elearning.base.more.messageboard;

import java.util.ArrayList;

public class Topic {
	public TopicAsk ask;
	public ArrayList<TopicAnswer> answers;
	public int id;

}
