/*
 * Holds the course service base address and the teacher evaluation endpoint built from it.
 */
package elearning.base.course.common;

public interface CourseUrl {
	public static final String BASE_URL = "http://ufs.service.example/v3/Course/";
	public static final String TEACHER_EVALUATION = BASE_URL + "CourseTeacherPJ";
}
