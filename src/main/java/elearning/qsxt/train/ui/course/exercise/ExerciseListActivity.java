/*
 * Shows a paged list of exercises for a training class, optionally narrowed to one teaching
 * schedule, on top of a page-list base class. Class and schedule ids come from the launching
 * intent. Each request carries the student, school, current page index and a page size of ten, and
 * is handed to the course logic under a tag built from the class and schedule. Replies arrive as
 * state messages that either append a page or replace the list. Row views are cached per exercise
 * id and the cache is emptied on a replacing load. Tapping a row opens the exercise content
 * screen, and every resume requests the list again.
 */
package elearning.qsxt.train.ui.course.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import elearning.common.App;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.course.exercise.model.Exercise;
import elearning.qsxt.train.ui.course.exercise.view.ExerciseItemView;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;

import java.util.HashMap;

/**
 * 习题列表界面
 */
public class ExerciseListActivity extends BasicPageListActivity<Exercise> {

    /**
     * 培训班ID
     */
    private String mClassId;

    /**
     * May be null or empty, in which case requests carry no schedule filter in the tag.
     */
    private String mTeachScheduleId;

    /**
     * 课程接口逻辑类
     */
    private ICourseLogic mCourseLogic;

    /**
     * 缓存标题
     */
    private String title = null;

    /**
     * One item view per exercise id; getView returns these instead of recycling convertView, so
     * the map must be cleared whenever the list is replaced.
     */
    private HashMap<String, ExerciseItemView> viewMap = new HashMap<String, ExerciseItemView>();
    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("schoolId", App.getSchoolId());
        bundle.putString("classId", mClassId);
        bundle.putString("teachScheduleId", mTeachScheduleId);
        // The base class's page index is sent as a string, as is the fixed page size below.
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "10");
        mCourseLogic.getExerciseListById(bundle, getTag());
    }

    /**
     * Builds the request tag from the ids, e.g. class "c1" with schedule "s2" gives "c1_s2", and
     * with no schedule just "c1".
     */
    private String getTag() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mClassId);
        if (!TextUtils.isEmpty(mTeachScheduleId)) {
            buffer.append("_").append(mTeachScheduleId);
        }

        return buffer.toString();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 12291:
                // 加载更多
                handleLoadMore(msg);
                break;
            // Clearing before handleLoadLast drops views built for items the fresh page may no
            // longer contain; there is no break, so control falls into default, which only breaks.
            case 12292:
                // 加载最新
                viewMap.clear();
                handleLoadLast(msg);
            default:
                break;
        }

    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Exercise ce = mResourseList.get(position);
                // A view is created only the first time an exercise id is seen; later calls for
                // the same id return that cached instance.
                ExerciseItemView v = viewMap.get(ce.getExerciseId());
                if (v == null) {
                    v = new ExerciseItemView(ExerciseListActivity.this, ce);
                    viewMap.put(ce.getExerciseId(), v);
                }
                return v;
            }
        };
    }

    @Override
    protected void getIntentExtra() {
        mClassId = getIntent().getStringExtra("classId");
        mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
    }

    @Override
    protected String getTitleName() {
        // Read once from the "Title" extra and kept for later calls.
        if (title == null) {
            title = getIntent().getStringExtra("Title");
        }
        return title;
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @Override
    protected boolean isSame(Exercise re, Exercise t) {
        // Rows count as the same exercise when their ids match; TextUtils.equals also treats two
        // null ids as equal.
        return TextUtils.equals(re.getExerciseId(), t.getExerciseId());
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExerciseContentActivity.class);
        intent.putExtra("exerciseId", mResourseList.get(position).getExerciseId());
        intent.putExtra("classId", mClassId);
        // The exercise name is passed under the same "Title" key this activity reads its own title
        // from.
        intent.putExtra("Title", mResourseList.get(position).getExerciseName());
        intent.putExtra("exerciseStatus",mResourseList.get(position).getStatus());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first, requests the current page again.
        getResourseList();
    }
}
