/*
 * Pairs one page of topics with the total count, so the page size and the total can be compared to
 * see whether more topics exist.
 */
package elearning.qsxt.train.ui.course.qanda.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics and the total count the server has.
 */
public class TopicList {
	private int totalCount;
	/**
	 * Starts empty rather than null; the setter keeps the given list by reference, so it may
	 * replace it with null or a shared list.
	 */
	private List<Topic> topicList = new ArrayList<Topic>();

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}
}
