/*
 * Builds the list of module tiles shown for a course, each with a label, an icon and the activity
 * it opens. getData reads the ordered page ids from an integer array resource chosen by role and
 * by the homework flag. getItem turns each id into a ModuleItem, and the resource order is kept.
 * Teachers always get the teacher array; for everyone else the flag chooses between the plain
 * array and the one that includes homework.
 */
package elearning.course.manager;

import android.content.Context;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.activity.CourseContentActivity;
import elearning.course.activity.CourseIntroActivity;
import elearning.course.activity.CourseWebActivity;
import elearning.course.activity.HomeworkListActivity;
import elearning.course.model.ModuleItem;
import elearning.ebook.EBookActivity;

import java.util.ArrayList;
import java.util.List;

public class GetCourseItemManager {

    /**
     * Every lookup uses this context for the resource arrays and the label strings, so it must be
     * set before getData is called.
     */
    public Context context;

    /**
     * This flag is read only for non-teachers. The one-argument constructor leaves it false, which
     * selects the array without homework.
     */
    private boolean isHasHomeworkModule = false;

    public GetCourseItemManager(Context context) {
        this.context = context;
    }
    public GetCourseItemManager(Context context, boolean isHasHomeworkModule) {
        this.context = context;
        this.isHasHomeworkModule = isHasHomeworkModule;
    }

    public List<ModuleItem> getData() {
        List<ModuleItem> moduleItems = new ArrayList<>();

        // The ids are read again on every call, so if CApplication.isTeacher() changes between
        // calls, the returned modules change with it.
        int[] pageIds = getPageIds();

        ModuleItem item;

        for (int pageId : pageIds) {
            item = getItem(pageId);
            if (item != null) {
                moduleItems.add(item);
            }
        }

        return moduleItems;
    }

    private ModuleItem getItem(int pageId) {
        ModuleItem item = new ModuleItem();
        // The page id is set before the switch, so every item carries it. That includes the
        // several ids that all open CourseWebActivity and differ only by id, name and icon. An id
        // not handled below still returns a new item that holds only this id, with no name, icon
        // or activity, and getData adds it to the list.
        item.setPageId(pageId);

        switch (pageId) {
            case 107:    // 作业批改
                item.setName(context.getResources().getString(R.string.course_correct_homework));
                item.setResIcon(R.drawable.course_assignment);
                item.setStartActivity(HomeworkListActivity.class);
                break;

            case 108:     // 通知公告
                item.setName(context.getResources().getString(R.string.course_notice));
                item.setResIcon(R.drawable.course_notice);
                item.setStartActivity(CourseWebActivity.class);
                break;

            case 109:
                item.setName(context.getResources().getString(R.string.course_answer_for_teacher));
                item.setResIcon(R.drawable.course_answer);
                item.setStartActivity(CourseWebActivity.class);
                break;


            case 101:  // 课程介绍
                item.setName(context.getResources().getString(R.string.course_intro));
                item.setResIcon(R.drawable.course_intro);
                item.setStartActivity(CourseIntroActivity.class);
                break;

            case 102:    // 课程学习
                item.setName(context.getResources().getString(R.string.course_learning));
                item.setResIcon(R.drawable.course_learning);
                item.setStartActivity(CourseContentActivity.class);
                break;

            case 103:    // 讨论区
                item.setName(context.getResources().getString(R.string.course_discussion));
                item.setResIcon(R.drawable.course_discuss);
                item.setStartActivity(CourseWebActivity.class);
                break;
            case 104:
                item.setName(context.getResources().getString(R.string.course_answer_for_student));
                item.setResIcon(R.drawable.course_answer);
                item.setStartActivity(CourseWebActivity.class);
                break;
            case 105: // 专题作业
                item.setName(context.getResources().getString(R.string.course_assignment));
                item.setResIcon(R.drawable.course_assignment);
                item.setStartActivity(CourseWebActivity.class);
                break;
            case 106:      // 电子教材
                item.setName(context.getResources().getString(R.string.course_qingshu_ebook));
                item.setResIcon(R.drawable.course_ebook);
                item.setStartActivity(EBookActivity.class);
                break;

        }

        return item;
    }

    private int[] getPageIds() {
        int[] ids;

        if (CApplication.isTeacher()) {
            // Resources.getIntArray throws if the resource id does not name an integer array.
            ids = context.getResources().getIntArray(R.array.course_detail_module_for_teacher);
        } else {
            ids = context.getResources().getIntArray(isHasHomeworkModule? R.array.course_detail_module_with_homework:R.array.course_detail_module);
        }

        return ids;
    }
}
