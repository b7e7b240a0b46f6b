/*
 * Builds the managers, controller, view and HTML action for one homework type by reflection,
 * reading which classes to instantiate from the HomeworkType passed in. Each factory looks up a
 * public constructor with a fixed signature and passes the stored context and course id. If lookup
 * or construction throws, the exception is swallowed and null is returned, so callers must handle
 * null. The list manager and the HTML action are created once and reused; the other getters build
 * a new instance on every call.
 */
package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;

import utils.main.image.HtmlReloverAction;

public class HomeworkDataComponent implements IHomeworkDataComponent {

    private Context context;
    public int homeworkTypeId;
    public HomeworkTypeFactory.HomeworkType homeworkType;
    private BaseHomeworkManager homeworkManager;
    private String courseId;
    public HomeworkTypeFactory.HomeworkType getHomeworkType() {
        return homeworkType;
    }

    public HomeworkDataComponent(Context context, HomeworkTypeFactory.HomeworkType homeworkType, String courseId) {
        this.context = context;
        this.homeworkType = homeworkType;
        this.courseId = courseId;
    }

    @Override
    public BaseHomeworkManager getHomeworkManager() {
        try {
            if (homeworkManager==null){
                // Needs a (Context, String) constructor on homeworkManagerClass; after a failure
                // the field stays null, so the next call tries again.
                homeworkManager = (BaseHomeworkManager) homeworkType.homeworkManagerClass.getConstructor(new Class<?>[]{Context.class, String.class})
                        .newInstance(context, this.courseId);
            }
        } catch (Exception e) {
        }
            return homeworkManager;
    }

    @Override
    public BaseHomeworkContentManager getHomeworkContentManager(String hwkId) {
        BaseHomeworkContentManager manager = null;
        try {
            // Needs a (Context, String, String) constructor taking course id then homework id; a
            // fresh manager is made per call.
            manager = (BaseHomeworkContentManager) homeworkType.homeworkCotentManagerClass.getConstructor(new Class<?>[]{Context.class, String.class, String.class})
                    .newInstance(context, this.courseId, hwkId);
        } catch (Exception e) {
        }
        return manager;
    }

    @Override
    public BaseHomeworkAnswerManager getHomeworkAnswerManager(String homeworkId) {
        BaseHomeworkAnswerManager manager = null;
        try {
            // Same (Context, course id, homework id) signature as the content manager.
            manager = (BaseHomeworkAnswerManager) homeworkType.homeworkAnswerManagerClass.getConstructor(Context.class, String.class, String.class)
                    .newInstance(context, courseId, homeworkId);
        } catch (Exception e) {
        }
        return manager;
    }

    @Override
    public BaseHomeworkCacheManager getCacheManager(String homeworkId) {
        BaseHomeworkCacheManager baseHomeworkCacheManager = null;
        try {
            baseHomeworkCacheManager = (BaseHomeworkCacheManager) homeworkType.cacheManagerClass.getConstructor(Context.class, String.class, String.class)
                    .newInstance(context, courseId, homeworkId);
        } catch (Exception e) {
            // Only this factory and the view factory print the failure; the others drop it
            // silently.
            e.printStackTrace();
        }
        return baseHomeworkCacheManager;
    }
    public BaseHomeworkActivityController getHomeworkActivityController(HomeworkActivity activity) {
        BaseHomeworkActivityController controller = null;
        try {
            // The controller class must declare a constructor taking exactly HomeworkActivity,
            // since getConstructor matches parameter types exactly.
            controller = (BaseHomeworkActivityController) homeworkType.controllerClass.getConstructor(HomeworkActivity.class).newInstance(activity);
        } catch (Exception e) {

        }
        return controller;
    }

    public BaseHomeworkView getHomeworkView(Context context) {
        BaseHomeworkView baseHomeworkView = null;
        try {
            // Uses the context passed to this method, not the one stored at construction.
            baseHomeworkView = (BaseHomeworkView) homeworkType.homeworkViewClass.getConstructor(new Class<?>[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseHomeworkView;
    }
    private HtmlReloverAction action;

    public HtmlReloverAction getHtmlReloverAction() {
        // Types without an HTML action class get null; otherwise one no-arg instance is made and
        // kept for later calls.
        if (homeworkType.htmlReloverActionClass!=null) {
            try {
                if (action==null) {
                    action = homeworkType.htmlReloverActionClass.newInstance();
                }
            } catch (Exception e) {
            }
        }
        return action;
    }
}
