/*
 * Holds one schedule entry for the teaching-schedule course list: a date stored as a long, the
 * lessons listed under it, and two flags marking whether it is the final entry and whether it
 * starts expanded.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.model;

import java.util.ArrayList;
import java.util.List;

public class CourseListItem {

	/**
	 * Starts as an empty list, so getLessonList returns a list rather than null until
	 * setLessonList replaces it with another reference.
	 */
	private List<Lesson> mLessonList = new ArrayList<Lesson>();
	private long date;
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean isLast = false;
	private boolean isDefOpen = false;

	public List<Lesson> getLessonList() {
		return mLessonList;
	}

	public void setLessonList(List<Lesson> mLessonList) {
		this.mLessonList = mLessonList;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	public boolean isDefOpen() {
		return isDefOpen;
	}

	public void setDefOpen(boolean isDefOpen) {
		this.isDefOpen = isDefOpen;
	}
}
