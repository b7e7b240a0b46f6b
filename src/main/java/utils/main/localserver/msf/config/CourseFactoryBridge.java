/*
 * Links one course id to the factory: stores the pending action and its argument, queues the id,
 * and passes each result and progress update on to every registered callback, keyed by caller.
 */
package utils.main.localserver.msf.config;

import java.util.HashMap;

public class CourseFactoryBridge implements ICourseFactoryActionCallback {
    protected CourseFactory courseFactory;
    protected String courseId;
    protected CourseFactory.CourseFactoryAction action;
    protected Object object;
    protected Course course;
    private HashMap<String,ICourseFactoryActionCallback> callbacks;

    protected CourseFactoryBridge(CourseFactory courseFactory, Course course) {
        this.courseFactory = courseFactory;
        this.courseId = course.id;
        this.course = course;
    }

    public void addCallBack(String key, ICourseFactoryActionCallback callback) {
        if(this.callbacks == null){
            this.callbacks = new HashMap<String, ICourseFactoryActionCallback>();
        }
        this.callbacks.put(key, callback);
    }

    /**
     * Action and object are overwritten before queuing, even if an earlier task for this id has
     * not run yet.
     */
    public void doAction(CourseFactory.CourseFactoryAction action) {
        doAction(action, null);
    }

    public void doAction(CourseFactory.CourseFactoryAction action, Object object) {
        this.action = action;
        this.object = object;
        this.courseFactory.addTask(this.courseId);
    }

    @Override
    public void resultCourse(Course course) {
        if(course == null){
            // No result: clear the local data so the course can be downloaded again.
            course = this.course;
            course.removeLocalData();
        }else{
            course.setWebApiDataFromCourse(this.course);
            this.course = course;
        }
        // When a queued task calls this, it runs on the factory's timer thread, so callbacks run
        // there too.
        for(ICourseFactoryActionCallback callback : callbacks.values()){
            callback.resultCourse(course);
        }
    }

    @Override
    public void onCourseDeletingProgressChanged(int progress) {
        for(ICourseFactoryActionCallback callback : callbacks.values()){
            callback.onCourseDeletingProgressChanged(progress);
        }
    }
}
