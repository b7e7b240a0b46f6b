/*
 * Shows a class's teaching schedule as a paged list of days. getIntentExtra reads the class id,
 * and getResourseList sends a request bundle to the course logic. One result message is passed to
 * the base class's handleLoadLast, and the adapter then draws mResourseList. Each row shows only
 * the day's first lesson: its knowledge points, its progress as a percent, and three buttons that
 * open the video, material and exercise screens for that lesson. updateMore only ends the loading
 * state, so no further page is ever requested.
 */
package elearning.qsxt.train.ui.course.courselist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.ui.course.knowledge.model.KnowledgePoint;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.materail.activity.MaterialActivity;
import elearning.qsxt.train.ui.course.video.activity.VideoActivity;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.ui.courselist.teachschedule.model.Lesson;

/**
 * 课程列表
 */
public class CourseListActivity extends BasicPageListActivity<CourseListItem> {
	// 标题名称
	private final static String TITLE = "授课计划";

	/**
	 * Set in initLogics and used by getResourseList, which is the only place a request is sent.
	 */
	private ICourseLogic mCourseLogic;

	/**
	 * Filled from the launching intent's "classId" extra and null if that extra is absent. It goes
	 * into the request bundle and is also passed as the second argument to the logic call.
	 */
	private String mClassId;

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}

	/**
	 * Only one message code is handled here; it is forwarded to the base class's handleLoadLast,
	 * and every other code is ignored.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12290:
			handleLoadLast(msg);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	/**
	 * Rows react only through their three option buttons, so a tap on the row itself does nothing.
	 */
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Each target screen gets the caller's title under "Title", the lesson's class id, and the
	 * lesson's own id under "teachScheduleId".
	 */
	private void turn2Activity(Class<? extends Activity> clazz, Lesson lesson, String title) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("Title", title);
		intent.putExtra("classId", lesson.getClassId());
		intent.putExtra("teachScheduleId", lesson.getId());
		startActivity(intent);
	}

	/**
	 * Every request sends the same fixed values for startTime, beforeOrAfter and dayCount, so the
	 * result does not depend on paging position.
	 */
	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("classId", mClassId);
		bundle.putString("startTime", "0");
		bundle.putString("beforeOrAfter", "1");
		bundle.putString("dayCount", "0");
		mCourseLogic.getCourseListById(bundle, mClassId);
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every branch below must overwrite all of the row's text,
				// visibility and listeners.
				if (convertView == null) {
					convertView = LayoutInflater.from(CourseListActivity.this).inflate(R.layout.single_course_item, null);
				}
				TextView time = ViewHolder.get(convertView, R.id.time);
				TextView knowledgeList = ViewHolder.get(convertView, R.id.knowledge_list);
				TextView degree = ViewHolder.get(convertView, R.id.degree);
				TextView optionVideo = ViewHolder.get(convertView, R.id.option_video);
				TextView optionMaterial = ViewHolder.get(convertView, R.id.option_material);
				TextView optionQuiz = ViewHolder.get(convertView, R.id.option_quiz);
				// The base list is cast to this screen's item type, so it must hold only
				// CourseListItem entries.
				CourseListItem item = (CourseListItem) mResourseList.get(position);
				time.setText(DateUtil.getMonthAndDay(item.getDate()));
				// Only the first lesson of a day is shown. A day with no lessons clears the
				// recycled row's old text and click listeners.
				if (!ListUtil.isEmpty(item.getLessonList())) {
					final Lesson lesson = item.getLessonList().get(0);
					if (ListUtil.isEmpty(lesson.getKnowledgePointList())) {
						knowledgeList.setVisibility(View.GONE);
					} else {
						knowledgeList.setVisibility(View.VISIBLE);
						// Each point's name goes on its own line after the header, with no newline
						// after the last one; points A and B give the header line, then "A", then
						// "B".
						StringBuffer buffer = new StringBuffer();
						buffer.append("知识点：\n");
						int size = lesson.getKnowledgePointList().size();
						for (int i = 0; i < size; i++) {
							KnowledgePoint point = lesson.getKnowledgePointList().get(i);
							buffer.append(point.getName());
							if (i < (size - 1)) {
								buffer.append("\n");
							}
						}
						knowledgeList.setText(buffer.toString());
					}
					// Progress is treated as a fraction and truncated: 0.456 becomes (int) 45.6 =
					// 45, shown as "45%".
					float degreeStr = lesson.getProgress();
					degree.setText((int) (degreeStr * 100) + "%");
					// The listeners capture the final lesson and are set again on every bind, so a
					// recycled row never opens a previous day's lesson.
					optionVideo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							turn2Activity(VideoActivity.class, lesson, "视频");
						}
					});
					optionMaterial.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							turn2Activity(MaterialActivity.class, lesson, "周资料");
						}
					});
					optionQuiz.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							turn2Activity(ExerciseListActivity.class, lesson, "随堂测试");
						}
					});
				} else {
					// An empty day clears the row's old progress text and removes the old
					// listeners, so its buttons do nothing.
					knowledgeList.setVisibility(View.GONE);
					degree.setText("");
					optionVideo.setOnClickListener(null);
					optionMaterial.setOnClickListener(null);
					optionQuiz.setOnClickListener(null);
				}
				return convertView;
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		mClassId = getIntent().getStringExtra("classId");
	}

	/**
	 * Two items count as the same when getDate() compares equal with ==; the lessons they hold are
	 * not compared.
	 */
	@Override
	protected boolean isSame(CourseListItem re, CourseListItem t) {
		return re.getDate() == t.getDate();
	}

	/**
	 * Loading more only ends the loading state without sending another request.
	 */
	@Override
	protected void updateMore() {
		finishLoad();
	}
}
