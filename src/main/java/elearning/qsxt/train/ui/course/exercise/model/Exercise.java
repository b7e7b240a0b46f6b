/*
 * Plain data holder for one exercise: its id, name, three score figures, time limit in minutes, a
 * status code and a submit time. It has no logic beyond storing what its setters are given. It
 * does no checking, so a pass score above the total or a negative minute count is kept as it
 * stands.
 */
package elearning.qsxt.train.ui.course.exercise.model;

/**
 * An exercise (test) of a class (Exercise/GetList) with its scores and status.
 */
public class Exercise {
	private String exerciseId;
	private String exerciseName;
	/**
	 * The score fields are doubles, so fractional marks such as 2.5 are kept exactly as set rather
	 * than rounded to whole numbers.
	 */
	private double totalScore;
	private double passScore;
	private double tokenScore;
	private int totalMinutes;
	/**
	 * A bare int code; this class gives its values no meaning and does not limit its range.
	 */
	private int status;
	/**
	 * Written only through the setter below; the class fixes no unit or epoch for it.
	 */
	private long submitTime;

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public double getPassScore() {
		return passScore;
	}

	public void setPassScore(double passScore) {
		this.passScore = passScore;
	}

	public double getTokenScore() {
		return tokenScore;
	}

	public void setTokenScore(double tokenScore) {
		this.tokenScore = tokenScore;
	}

	public int getTotalMinutes() {
		return totalMinutes;
	}

	public void setTotalMinutes(int totalMinutes) {
		this.totalMinutes = totalMinutes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}
}
