/*
 * Shows the student's classes as a paged list on top of BasicPageListFrag. getResourseList asks
 * ICourseLogic for the class list using the current student and school ids. A message whose what
 * is 12289 is passed to handleLoadLast, and other messages are ignored. Each row is drawn by the
 * adapter from mResourseList, and tapping a paid class opens CourseMenuActivity for it.
 */
package elearning.qsxt.train.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import utils.main.util.DateUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import elearning.qsxt.train.ui.course.activity.CourseMenuActivity;
import elearning.qsxt.train.ui.course.courselist.model.Clazz;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.courselist.BasicPageListFrag;

/**
 * 当前课程列表
 */
public class CourseFrag extends BasicPageListFrag<Clazz> {

    private ICourseLogic mCourseLoigc;

    @Override
    protected void initLogics() {
        // getResourseList calls through this field, so it is null until initLogics has run.
        mCourseLoigc = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 12289:
                handleLoadLast(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mResourseList directly, so the adapter must render the same list; an
        // unpaid class only gets an alert and opens nothing.
        Clazz calzz = mResourseList.get(position);
        if (!calzz.hasPaied()) {
            DialogUtils.showAlertDialog(getActivity(), "该课程尚未缴费.");
        } else {
            Intent intent = new Intent(getActivity(), CourseMenuActivity.class);
            // CourseMenuActivity reads these same keys: classId for its child screens and Title
            // for its title name.
            intent.putExtra("classId", calzz.getId());
            intent.putExtra("Title", calzz.getClassName());
            startActivity(intent);
        }
    }

    @Override
    protected boolean isSame(Clazz first, Clazz second) {
        // Two classes count as the same item when their ids match; TextUtils.equals also treats
        // two null ids as equal.
        return TextUtils.equals(first.getId(), second.getId());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every field below is set on each call to avoid showing a
                // previous class's text.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.train_course, null);
                }
                ImageView cover = ViewHolder.get(convertView, R.id.cover);
                TextView title = ViewHolder.get(convertView, R.id.title);
                TextView nextLessonTime = ViewHolder.get(convertView, R.id.next_lesson_time);
                TextView endTime = ViewHolder.get(convertView, R.id.end_time);

                Clazz clazz = mResourseList.get(position);
                // The cover goes through ImageGetter, with default_cover given as the fallback
                // drawable.
                ImageGetter.getInstance().addTask(
                        new ImageGetterEntity(clazz.getCourseCoverUrl(), cover,
                                R.drawable.default_cover));
                title.setText(clazz.getClassName());
                boolean hasPeriodOfValidity = clazz.isValidityPeriod();
                if (hasPeriodOfValidity) {
                    // A next-plan date of zero or less means none is scheduled, so the row says
                    // the time is to be decided.
                    if (clazz.getNextCoursePlanDate() <= 0) {
                        nextLessonTime.setText("下次授课：时间待定");
                    } else {
                        nextLessonTime.setText("下次授课："
                                + DateUtil.getDateFromMillis(clazz.getNextCoursePlanDate()));
                    }
                    endTime.setText("截止日期：" + DateUtil.getDateFromMillis(clazz.getEndTime()));
                } else {
                    // Without a validity period, the label depends on the current time against the
                    // class window. For example, with begin 1000 and end 2000 ms, a current time
                    // of 500 shows the start date, 2500 shows the ended text, and 1500 shows the
                    // closed text.
                    long curTime = System.currentTimeMillis();
                    long start = clazz.getBeginTime();
                    long end = clazz.getEndTime();
                    nextLessonTime.setText("");
                    if (curTime < start) {
                        endTime.setText("开课日期：" + DateUtil.getDateFromMillis(start));
                    } else if (curTime > end) {
                        endTime.setText("课程已结束");
                    } else {
                        endTime.setText("课程已关闭");
                    }
                }
                return convertView;
            }
        };
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("schoolId", App.getSchoolId());
        mCourseLoigc.getClassList(bundle);
    }

}
