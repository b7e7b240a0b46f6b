/*
 * Holds a courseware's code, its publish state and its introduction text, with plain getters and
 * setters and no logic.
 */
package elearning.course.model;

/**
 * 课程简介
 */
public class CourseIntro {

    private String CoursewareCode;
    private int PublishState;   //发布状态
    private String CourseIntroContent;

    public String getCourseIntroContent() {
        return CourseIntroContent;
    }

    public void setCourseIntroContent(String courseIntroContent) {
        CourseIntroContent = courseIntroContent;
    }

    public int getPublishState() {
        return PublishState;
    }

    public void setPublishState(int publishState) {
        PublishState = publishState;
    }

    public String getCoursewareCode() {
        return CoursewareCode;
    }

    public void setCoursewareCode(String coursewareCode) {
        CoursewareCode = coursewareCode;
    }
}
