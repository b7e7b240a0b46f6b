/*
 * Fills one exercise row from an Exercise: its name, its minutes and total score, and either not
 * handed in (status below 1) or the score taken.
 */
package elearning.qsxt.train.ui.course.exercise.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.qsxt.train.ui.course.exercise.model.Exercise;

/**
 * A row of the exercise list: the exercise's name, its time and total score, and its state
 * (not handed in, or the score taken).
 */
public class ExerciseItemView extends LinearLayout {

	public ExerciseItemView(Activity activity, Exercise exercise) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.exercise_item_qsxt, this);
		((TextView) findViewById(R.id.exercise_name)).setText(exercise.getExerciseName());
		((TextView) findViewById(R.id.exercise_info)).setText(
				"时长" + exercise.getTotalMinutes() + "分钟  总分" + formatScore(exercise.getTotalScore()));
		((TextView) findViewById(R.id.exercise_state)).setText(exercise.getStatus() < 1 ? "未交卷"
				: "得分" + formatScore(exercise.getTokenScore()));
	}

	private static String formatScore(double score) {
		// Whole values drop the decimal part: 100.0 shows as 100, while 87.5 stays 87.5.
		return score == (long) score ? String.valueOf((long) score) : String.valueOf(score);
	}
}
