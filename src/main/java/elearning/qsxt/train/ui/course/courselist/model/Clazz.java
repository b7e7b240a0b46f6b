/*
 * Plain data holder for a class entry, filled through its setters and read through its getters; no
 * field is checked or derived.
 */
package elearning.qsxt.train.ui.course.courselist.model;

/**
 * A class of the student (GetClassList): its course, dates and whether it has been paid for.
 */
public class Clazz {
	private String id;
	private String className;
	private String courseName;
	private String courseCoverUrl;
	/**
	 * beginTime, endTime and nextCoursePlanDate are kept as raw long values; nothing here converts
	 * or compares them.
	 */
	private long beginTime;
	private long endTime;
	private long nextCoursePlanDate;
	/**
	 * Its getter is hasPaied() rather than an is- or get-prefixed name.
	 */
	private boolean hasPaied;
	/**
	 * A plain flag read through isValidityPeriod(); nothing here works it out from the dates.
	 */
	private boolean validityPeriod;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseCoverUrl() {
		return courseCoverUrl;
	}

	public void setCourseCoverUrl(String courseCoverUrl) {
		this.courseCoverUrl = courseCoverUrl;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getNextCoursePlanDate() {
		return nextCoursePlanDate;
	}

	public void setNextCoursePlanDate(long nextCoursePlanDate) {
		this.nextCoursePlanDate = nextCoursePlanDate;
	}

	public boolean hasPaied() {
		return hasPaied;
	}

	public void setHasPaied(boolean hasPaied) {
		this.hasPaied = hasPaied;
	}

	public boolean isValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(boolean validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
}
