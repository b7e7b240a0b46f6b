/*
 * Holds a teacher evaluation: course id, numeric score and comment text.
 */
package elearning.base.course.more.teacherpj;

public class TeacherPJ {
	public String courseId;
	public int score;
	public String comments;
}
