/*
 * Holds one scheduled lesson: its id, the id and name of its class, start and end dates, address,
 * progress, the knowledge points it covers, and the hasPaied and defOpen flags. Every field is a
 * plain value with no checks, so callers are responsible for keeping the values consistent.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.model;

import java.util.ArrayList;
import java.util.List;
import elearning.qsxt.train.ui.course.knowledge.model.KnowledgePoint;

/**
 * One lesson of the teaching schedule (GetTeachScheduleList).
 */
public class Lesson {
	private String id;
	private String classId;
	private String className;
	private long startDate;
	/**
	 * Both dates are longs in whatever unit the source sends, and nothing here checks that the
	 * start comes before the end.
	 */
	private long endDate;
	private String address;
	/**
	 * A float with no enforced range.
	 */
	private float progress;
	/**
	 * Starts empty, not null; the setter keeps the given list by reference, so it can make it null
	 * or shared.
	 */
	private List<KnowledgePoint> knowledgePointList = new ArrayList<KnowledgePoint>();
	private boolean hasPaied;
	private boolean defOpen;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public List<KnowledgePoint> getKnowledgePointList() {
		return knowledgePointList;
	}

	public void setKnowledgePointList(List<KnowledgePoint> knowledgePointList) {
		this.knowledgePointList = knowledgePointList;
	}

	/**
	 * Named hasPaied() rather than isHasPaied(), so tools that find properties by the is/get bean
	 * convention will not pair it with setHasPaied.
	 */
	public boolean hasPaied() {
		return hasPaied;
	}

	public void setHasPaied(boolean hasPaied) {
		this.hasPaied = hasPaied;
	}

	public boolean isDefOpen() {
		return defOpen;
	}

	public void setDefOpen(boolean defOpen) {
		this.defOpen = defOpen;
	}
}
