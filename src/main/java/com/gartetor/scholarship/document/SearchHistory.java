/*
 * Plain holder for one past search, set and read through getters and setters. keyword starts as
 * null; the numeric fields start at 0.
 */
package com.gartetor.scholarship.document;

/**
 * A search the reader made: the words, the channel searched, how often and when last.
 */
public class SearchHistory {
	private String keyword;
	private int channel;
	/**
	 * setCount replaces the value rather than adding to it, so the caller keeps the running total.
	 */
	private int count;
	/**
	 * A long, wide enough for a millisecond timestamp. No unit is enforced here.
	 */
	private long searchTime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
