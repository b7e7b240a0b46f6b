/*
 * Builds one horizontal shelf row for a semester: a narrow label on the left shows the semester
 * title with one character per line, and course cover views are appended to its right inside a
 * horizontal scroll strip. The constructor adds the label first and prepares one shared set of
 * layout params. The first addCourseView call then creates the scroll strip, so the strip always
 * sits after the label. Every later call only appends to that strip.
 */
package elearning.base.course.bookshelf.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.MyCoursePage;
import elearning.common.framework.ui.CustomActivity;

import utils.main.localserver.msf.config.Resource;

public class SemesterView extends LinearLayout {
	private CustomActivity customActivity;
	private HorizontalScrollView scrollView;
	private LinearLayout container;
	/**
	 * One instance, with a fixed cover width and height and a left margin, is reused for every
	 * course cover added to the strip.
	 */
	private LinearLayout.LayoutParams courseViewL;

	public SemesterView(MyCoursePage myCoursePage, Resource semester) {
		super(myCoursePage.customActivity);
		this.customActivity = myCoursePage.customActivity;
		this.setClickable(false);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(0, 0, 20, 2);
		// A null semester becomes an empty title, so the label box is still added and stays the
		// first child of the row.
		setSemesterIcon(semester == null ? "" : semester.title);
		int courseView_margin = this.getResources().getDimensionPixelSize(R.dimen.courseView_marginleft);
		int courseViewWidth = this.getResources().getDimensionPixelSize(R.dimen.courseView_width);
		int courseViewHeight = this.getResources().getDimensionPixelSize(R.dimen.courseView_height);
		courseViewL = new LinearLayout.LayoutParams(courseViewWidth, courseViewHeight);
		courseViewL.setMargins(courseView_margin, 0, 0, 0);
	}

	public void addCourseView(CoverCourseView courseView) {
		// The scroll strip is created on the first course only, so a semester with no courses
		// shows just its label.
		if (scrollView == null) {
			container = new LinearLayout(customActivity);
			container.setGravity(Gravity.CENTER_VERTICAL);
			container.setOrientation(LinearLayout.HORIZONTAL);
			scrollView = new HorizontalScrollView(customActivity);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.addView(container);
			this.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		container.addView(courseView, courseViewL);
	}

	private void setSemesterIcon(String semesterStr) {
		int semesterIconWidth = this.getResources().getDimensionPixelSize(R.dimen.semesterView_semesterIcon_width);
		int semesterIconHeight = this.getResources().getDimensionPixelSize(R.dimen.courseView_height);
		TextView semesterTv = (TextView) LayoutInflater.from(customActivity).inflate(R.layout.semester_textview, null);
		// The text size is one tenth of the label height in pixels, using integer division; a
		// height of 205 px gives 20 px text.
		semesterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, semesterIconHeight / 10);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(semesterIconWidth, semesterIconHeight);
		iconLayoutParams.setMargins(0, 0, 0, 0);
		// Interleave line breaks between the characters so the title reads vertically
		String[] chars = new String[semesterStr.length() * 2 + 1];
		// For "AB" the array has 5 slots: even indexes 0, 2 and 4 hold "\n", and odd index i holds
		// the character at i / 2, so index 1 holds "A" and index 3 holds "B".
		int i;
		for (i = 0; i < chars.length; i++ ){
			if (i % 2 == 0) {
				chars[i] = "\n";
			} else {
				int index = i / 2;
				chars[i] = semesterStr.substring(index, index + 1);
			}
		}
		// Joins the slots in order, giving "\nA\nB\n" for "AB".
		String text = "";
		for (i = 0; i < chars.length; i++ ){
			text += chars[i];
		}
		semesterTv.setText(text);
		LinearLayout layout = new LinearLayout(customActivity);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.rounded_edittext_unfoucesed);
		layout.addView(semesterTv);
		this.addView(layout, iconLayoutParams);
	}

}
