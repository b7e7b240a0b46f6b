/*
 * Callback for a loaded course and for course-deletion progress codes.
 */
package utils.main.localserver.msf.config;

public interface ICourseFactoryActionCallback {
    void resultCourse(Course course);

    void onCourseDeletingProgressChanged(int code);
}
