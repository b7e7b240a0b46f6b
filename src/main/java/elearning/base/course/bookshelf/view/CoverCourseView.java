/*
 * Builds a concrete course tile in code: a single-line title pinned to the bottom, a cover filling
 * the space above it, and two top-right icons for study state and delete that share one position.
 * Clicking the cover either asks for activation or passes to the base clickAction. A long click
 * toggles the delete icon, and clicking that icon opens the base delete dialog. A RollProgressBar
 * overlay is created on first use and serves every loading hook. open stores the course in App and
 * opens a page chosen by course type.
 */
package elearning.base.course.bookshelf.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bookshelf.InsertTimesManager;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.processbar.RollProgressBar;

import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class CoverCourseView extends AbstractCourseView {
	private ImageView studyStateIv;
	private RollProgressBar rollProgressBar;
	private ImageView deleteIv;

	public CoverCourseView(CustomActivity customActivity) {
		super(customActivity);

		setBackgroundResource(R.drawable.rounded_edittext_unfoucesed);

		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLP.addRule(ALIGN_PARENT_BOTTOM);

		TextView titleTv = new TextView(customActivity);
		// The id is set so that the cover's ABOVE rule can point at the title; getId would
		// otherwise return no id.
		titleTv.setId(1);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(getResources().getColor(
				R.color.semester_book_name_color));
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		
		addView(titleTv, titleLP);

		RelativeLayout.LayoutParams coverLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		coverLP.setMargins(10, 10, 10, 0);
		coverLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		coverLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// Keeps the cover ending above the title, so the two never overlap.
		coverLP.addRule(RelativeLayout.ABOVE, titleTv.getId());

		ImageView coverIv = new ImageView(customActivity);
		coverIv.setScaleType(ImageView.ScaleType.FIT_XY);

		addView(coverIv, coverLP);

		coverIv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				showDeleteView();

				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		
		coverIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (needActive()) {
					showActiveDialog();
				} else {
					clickAction();
				}
			}
		});

		RelativeLayout.LayoutParams stateIconLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		stateIconLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		stateIconLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		studyStateIv = new ImageView(customActivity);
		studyStateIv.setClickable(false);

		addView(studyStateIv, stateIconLP);

		RelativeLayout.LayoutParams deleteIvLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deleteIvLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Same anchor as studyStateIv; it is added later, so it draws on top when visible.
		deleteIvLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		deleteIv = new ImageView(customActivity);
		deleteIv.setImageResource(R.drawable.cover_delete);
		deleteIv.setVisibility(View.GONE);
		deleteIv.setClickable(true);

		addView(deleteIv, deleteIvLP);

		deleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 showDeleteDialog();
			}
		});

		// Hands the views to the base class, which sets the default cover background; showTitle
		// and showCover read these fields, so this must run before any bindData.
		bindView(titleTv, coverIv);

	}

	@Override
	public void showData() {
		super.showData();
		
		// The study icon is refreshed on every redraw, including handler messages 1 and 2.
		showStudyState();
	}
	
	public void showStudyState() {
		// Codes 0 to 5 each pick an icon. Any other value hides the icon and returns early,
		// skipping the VISIBLE step below; for example, studyStatus 7 ends with the icon GONE.
		switch (course.studyStatus) {
		case 1:
			studyStateIv
					.setImageResource(R.drawable.study_status_unstudy);
			break;
		case 2:
			studyStateIv
					.setImageResource(R.drawable.study_status_studying);
			break;
		case 3:
			studyStateIv
					.setImageResource(R.drawable.study_status_pass);
			break;
		case 4:
			studyStateIv
					.setImageResource(R.drawable.study_status_unpass);
			break;
		case 5:
			studyStateIv
					.setImageResource(R.drawable.study_status_studyed);
			break;
		case 0:
			studyStateIv
					.setImageResource(R.drawable.study_status_unknow);
			break;
		default:
			studyStateIv.setVisibility(View.GONE);
			return;
		}

		studyStateIv.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showLoadingState() {
		initBar();

		rollProgressBar.show();
	}
	
	/**
	 * The first call creates a full-size overlay and adds it last, so it draws above the other
	 * children; later calls reuse it.
	 */
	protected void initBar() {
		if (rollProgressBar == null) {
			rollProgressBar = new RollProgressBar(customActivity);

			RelativeLayout.LayoutParams progressBarLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(rollProgressBar, progressBarLP);
		} 
	}
	
	@Override
	public void recoverLoading() {
		initBar();
		
		rollProgressBar.showTemp(true);
	}


	@Override
	public void hideLoadingState() {
		// Hide calls can arrive before any show has created the bar, and then they do nothing.
		if (rollProgressBar != null) {
			rollProgressBar.hide();
		}
	}
	
	@Override
	public void hideLoadingTemp() {
		if (rollProgressBar != null) {
			rollProgressBar.showTemp(false);
		}
	}

	@Override
	public void hideDeleteView() {
		deleteIv.setVisibility(View.GONE);
	}

	@Override
	public void showDeleteView() {
		// The delete icon toggles only when the course has resources; otherwise a long press
		// changes nothing.
		if (course.resources != null) {
			deleteIv.setVisibility(deleteIv.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}
	}

	@Override
	public void open() {
		// The current course is stored before the page opens, and the online type chooses page 172
		// instead of 102.
		App.setCurrentAnalysis(null);
		App.setCurrentCourse(course);
		customActivity.openNewPage(isOnline() ? 172 : 102);
		// Only for ZGNY, a click count upload is scheduled through ThreadProvider under the name
		// UploadLoginTimes.
		if (App.schoolType == App.SchoolType.ZGNY) {
			ThreadProvider.getInstance().scheduleTask("UploadLoginTimes", new WorkerTask() {

				@Override
				public void run() {
					InsertTimesManager.uploadClickTimes(0);
				}				
			});
		}
	}
	
	private boolean needActive() {
		// Activation is required only for WHDX when App reports the user as not yet activated.
		return !hasActived() && App.schoolType == App.SchoolType.WHDX;
	}
	
	protected boolean hasActived(){
		return App.isActivated();
	}

	
	protected void showActiveDialog() {
		DialogUtil dialogUtil = new DialogUtil(customActivity);
		dialogUtil.setMessage("亲,该功能需要先激活用户");
		dialogUtil.setPositiveButton("激  活");
		dialogUtil.setCancelButton("不激活");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				// The positive button goes to the activation screen; both buttons dismiss the
				// dialog.
				customActivity.gotoActiveActivity();
				dialog.dismiss();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialogUtil.showDialog();
	}

}
