/*
 * Keeps an answer-sheet grid that can be laid over the exercise screen and taken off again. The
 * adapter reads the question count and the current index straight from the activity each time it
 * binds, so show refreshes it before adding the card. A tap calls the activity's stepTo with that
 * question's index, and hasShown reports whether the card is currently added.
 */
package elearning.qsxt.train.ui.course.exercise.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.qsxt.train.ui.course.exercise.ExerciseContentActivity;

/**
 * The answer sheet: a grid of the paper's question numbers laid over the questions (in the frame
 * that holds exercise_scrollview, under the title bar); the current one is marked, and a tap goes
 * to that question.
 */
public class QuestionCard {

	private final ExerciseContentActivity mActivity;
	private final View mCardView;
	private final BaseAdapter mAdapter;
	/**
	 * show does not check this, and adding the card while it already has a parent throws, so show
	 * must not run twice without hide in between.
	 */
	private boolean hasShown = false;

	public QuestionCard(final ExerciseContentActivity activity) {
		mActivity = activity;
		mCardView = LayoutInflater.from(activity).inflate(R.layout.question_card_qsxt, null);
		GridView grid = (GridView) mCardView.findViewById(R.id.question_card_grid);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mActivity.mTotalSize;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				TextView number = convertView == null ? (TextView) LayoutInflater.from(mActivity)
						.inflate(R.layout.question_card_item_qsxt, parent, false) : (TextView) convertView;
				// Positions are zero-based; the first cell reads 1.
				number.setText(String.valueOf(position + 1));
				number.setSelected(position == mActivity.mDisplayedIndex);
				// A new listener on each bind, so a recycled cell steps to its current position.
				number.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.stepTo(position);
					}
				});
				return number;
			}
		};
		grid.setAdapter(mAdapter);
	}

	public boolean hasShown() {
		return hasShown;
	}

	public void show() {
		mAdapter.notifyDataSetChanged();
		((ViewGroup) mActivity.findViewById(R.id.exercise_scrollview).getParent()).addView(mCardView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		hasShown = true;
	}

	public void hide() {
		// Removes the card only when it is attached, so a second hide does nothing.
		if (mCardView.getParent() != null) {
			((ViewGroup) mCardView.getParent()).removeView(mCardView);
		}
		hasShown = false;
	}
}
