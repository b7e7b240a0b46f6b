package elearning.base.course.homework.zgny.view;

import android.content.Context;
import android.view.View;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

import utils.main.util.ToastUtil;

/**
 * List row for this variant: shows title and score, hides total score, and answers taps on
 * unavailable items with a toast.
 */
public class HomeworkView extends NormalHomeworkView {
	private Context mContext;

	public HomeworkView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void refershState() {
		// The text updates are posted to the handler so they run on that handler's thread.
		handler.post(new Runnable() {
			public void run() {
				titleTv.setText(homework.title);
				tokenScoreTv.setText("得分：" + homework.tokenScore);
				totalScoreTv.setVisibility(View.GONE);
				setAvailableTips();
			}
		});
	}

	@Override
	protected void showUnable() {
		// Toast text says the feature is not yet open.
		ToastUtil.toast(mContext, "该功能暂未开放");
	}
}
