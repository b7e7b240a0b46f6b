/*
 * Builds the vertical view for one day of a teaching schedule: a header with the day's month, day
 * and weekday, then one row per lesson showing its name, time range and place. Tapping a row's
 * info area expands or collapses that row's panel of video, material and quiz actions, and
 * resetActionContainer hides the panel this day opened before. Each action opens its screen with
 * the lesson's class and schedule ids only when the lesson is paid for, and shows an alert
 * otherwise. A day flagged as open by default expands its first lesson once built.
 */
package elearning.qsxt.train.ui.courselist.teachschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import elearning.qsxt.train.ui.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.ui.course.materail.activity.MaterialActivity;
import elearning.qsxt.train.ui.course.video.activity.VideoActivity;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.ui.courselist.teachschedule.model.Lesson;

import java.util.List;

/**
 * 周
 */
public class WeekdayView extends LinearLayout {

    /**
     * 上一次展开时间线的事件
     */
    private LinearLayout lastActionContainer = null;
    /**
     * 展开时间线
     */
    private Animation showAnimation;
    /** 隐藏时间线 */
    private Animation hideAnimation;

    /** 时间线 */
    private TextView mTimeLineView;
    /** 课程列表容器 */
    private LinearLayout mCourselistContainer;

    /**
     * Context passed in by the caller, kept for showing the unpaid alert and for starting the
     * lesson screens in turn2Activity.
     */
    private Context mContext;

    public WeekdayView(Context context, CourseListItem weekday) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Both animations are loaded once per day view and shared by all of its lesson rows.
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slow_open);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slow_close);
        mContext = context;
        initView(weekday);
    }

    private void initView(CourseListItem weekday) {
        // A missing day or one without lessons leaves this view empty: no header is added and
        // mCourselistContainer stays null, which causes no harm only because no lesson row is
        // added either.
        if (weekday == null || ListUtil.isEmpty(weekday.getLessonList())) {
            return;
        }
        // The header must be added first, because it sets mCourselistContainer, the container
        // every row from addLessonView goes into.
        addWeekdayView(weekday);
        List<Lesson> list = weekday.getLessonList();
        // The day's default-open flag is copied onto the first lesson only, overwriting whatever
        // that lesson held.
        list.get(0).setDefOpen(weekday.isDefOpen());
        for (Lesson item : list) {
            addLessonView(item);
        }
    }

    private void addLessonView(final Lesson lesson) {
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.courselist_course, null);
		final LinearLayout courseView = (LinearLayout) content
				.findViewById(R.id.course_info_container);
		final LinearLayout actionContainer = (LinearLayout) content
				.findViewById(R.id.course_actions_container);
		final TextView courseInfo = (TextView) content
				.findViewById(R.id.course_info);
		TextView time = (TextView) content.findViewById(R.id.course_time);
		TextView address = (TextView) content.findViewById(R.id.course_address);

		TextView vedio = (TextView) content.findViewById(R.id.vedio);
		TextView material = (TextView) content.findViewById(R.id.material);
		TextView quiz = (TextView) content.findViewById(R.id.quiz);

		courseView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleActionView();
			}

			private void toggleActionView() {
				// Runs before the visibility check: a different row's panel is hidden and this one
				// recorded, while tapping the same row again changes nothing here, so the check
				// below sees this panel's real state.
				resetActionContainer(actionContainer);
				boolean isShow = actionContainer.getVisibility() == View.VISIBLE;
				// Stops any animation still running on the panel before the next one starts.
				actionContainer.clearAnimation();
				int drawableRes = 0;
				if (isShow) {
					actionContainer.startAnimation(hideAnimation);
					actionContainer.setVisibility(View.GONE);
					courseView
							.setBackgroundResource(R.drawable.item_bg_single_green);
					drawableRes = R.drawable.pull_down;
				} else {
					actionContainer.startAnimation(showAnimation);
					actionContainer.setVisibility(View.VISIBLE);
					courseView
							.setBackgroundResource(R.drawable.item_bg_top_green);
					drawableRes = R.drawable.pull_up;
				}
				courseInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						drawableRes, 0);
			}
		});
		// Rows start collapsed, and this must come before the performClick below so a default-open
		// row toggles from hidden to shown.
		actionContainer.setVisibility(View.GONE);

		vedio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unpaid lessons only get an alert; the material and quiz actions apply the same
				// check.
				if (!lesson.hasPaied()) {
					DialogUtils.showAlertDialog(mContext, "该课程尚未缴费.");

				} else {
					turn2Activity(
							VideoActivity.class,
							lesson,
							"视频");
				}

			}
		});
		material.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!lesson.hasPaied()) {
					DialogUtils.showAlertDialog(mContext, "该课程尚未缴费.");
				} else {
					turn2Activity(
							MaterialActivity.class,
							lesson,
							"周资料");
				}
			}
		});
		quiz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!lesson.hasPaied()) {
					DialogUtils.showAlertDialog(mContext, "该课程尚未缴费.");
				} else {
					turn2Activity(
							ExerciseListActivity.class,
							lesson,
							"随堂测试");
				}
			}
		});
		courseInfo.setText(lesson.getClassName());
		time.setText("时间：" + getTimeRange(lesson));
		address.setText("地点：" + lesson.getAddress());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 0);
		// Each row gets a 10-pixel top margin inside the day's list container.
		mCourselistContainer.addView(content, layoutParams);
		// The simulated click runs the same toggle, so the row also gets the open background and
		// up arrow and becomes the recorded last panel.
		if (lesson.isDefOpen()) {
			courseView.performClick();
		}
	}

    private void turn2Activity(Class<? extends Activity> targetClass, Lesson lesson, String title) {
        // The lesson's class id, its schedule id and the screen title travel as extras under the
        // keys classId, teachScheduleId and Title.
        Intent intent = new Intent(mContext, targetClass);
        intent.putExtra("classId", lesson.getClassId());
        intent.putExtra("teachScheduleId", lesson.getId());
        intent.putExtra("Title", title);
        mContext.startActivity(intent);
    }

    /**
     * 时间信息
     */
    private String getTimeRange(Lesson lesson) {
        // Start and end are formatted separately by DateUtil and joined with a tilde, for example
        // a start and end time becoming start ~ end.
        String start = DateUtil.getTimeFromMillis(lesson.getStartDate());
        String end = DateUtil.getTimeFromMillis(lesson.getEndDate());
        return start + " ~ " + end;
    }

    /**
     * Records the first toggled container when none has been recorded. When a different row is toggled, it hides
     * the recorded row and records the new one.
     */
    protected void resetActionContainer(LinearLayout actionContainer) {
        if (lastActionContainer == null) {
            lastActionContainer = actionContainer;
            return;
        }

        // Compared by reference, so only a different row's panel is hidden; it is set GONE
        // directly, without the hide animation or the background and arrow change the toggle
        // applies.
        if (lastActionContainer != actionContainer) {
            lastActionContainer.setVisibility(View.GONE);
            lastActionContainer = actionContainer;
        }
    }

    protected void addWeekdayView(CourseListItem weekday) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.courselist_weekday, null);
        TextView weekdayInfo = (TextView) content.findViewById(R.id.weekday_info);
        long date = weekday.getDate();

        // Header text is the month and day, four spaces, then the weekday, both taken from the
        // same date.
        String text = DateUtil.getMonthAndDay(date) + "    "
                + DateUtil.getWeekOfDate(date);
        weekdayInfo.setText(text);
        // Only the day flagged as last hides its time-line view; for other days mTimeLineView
        // stays null.
        if (weekday.isLast()) {
            mTimeLineView = (TextView) content.findViewById(R.id.time_line);
            mTimeLineView.setVisibility(View.GONE);
        }
        mCourselistContainer  = (LinearLayout) content.findViewById(R.id.courselist_content);
        // The whole inflated header, including the list container that lesson rows are added to
        // later, becomes this view's first child.
        addView(content);
    }
}
