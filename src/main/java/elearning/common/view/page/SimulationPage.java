/*
 * Shows one of two homework lists for a subject, a mock-exam list or a wrong-answer collection,
 * picked from a drop-down in the title bar. The constructor builds both titles ahead of time. The
 * first time the page gets focus it builds the drop-down and selects entry 0; after that, focus
 * only reloads the current list. A drop-down choice reaches dropDownHandler as a message, and
 * clickItem then sets type, the title, homeworkType and the title bar before refresh loads the
 * data.
 */
package elearning.common.view.page;

import android.os.Handler;
import android.os.Message;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.dropdown.SemesterOption;
import elearning.common.view.dropdown.SemesterOptionView2;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 模考页面
 * 
 */
public class SimulationPage extends BaseHomeworkListPage {

	/** 作业类型 */
	private HomeworkTypeFactory.HomeworkType homeworkType;
	/** 学科类型 */
	private int categoryId;
	/** 作业类型 */
	private int type;
	/** 作业类型名称 */
	private String[] typeTitles;
	/**
	 * Created on first focus by initDropDownList and null until then, so every use is guarded.
	 */
	private SemesterOptionView2.LoadingView mLoadingView;

	public SimulationPage(CustomActivity customActivity, int categoryId) {
		super(customActivity);
		this.categoryId = categoryId;
		// Both titles are built by setting type to each index in turn, because getTitle reads the
		// field and takes no argument. The loop leaves type at 1 until clickItem(0) runs on first
		// focus.
		typeTitles = new String[2];
		for(int i=0; i<typeTitles.length; i++) {
			type = i;
			typeTitles[i] = getTitle();
		}
	}

	/**
	 * categoryId 0 maps to the English types and any other value to the computer types. Example:
	 * categoryId 1 with type 0 gives QSSIM_PC. A type other than 0 or 1 leaves homeworkType
	 * unchanged.
	 */
	private void initHomeworkType() {
		if (categoryId == 0) {
			if (type == 0) {
				homeworkType = HomeworkTypeFactory.HomeworkType.QSSIM_EN;
			} else if (type == 1) {
				homeworkType = HomeworkTypeFactory.HomeworkType.QSERR_EN;
			}
		} else {
			if (type == 0) {
				homeworkType = HomeworkTypeFactory.HomeworkType.QSSIM_PC;
			} else if (type == 1) {
				homeworkType = HomeworkTypeFactory.HomeworkType.QSERR_PC;
			}
		}
	}

	/**
	 * Builds subject plus list name from categoryId and type. Example: categoryId 0 with type 1
	 * gives "英语错题汇总". A value outside 0 or 1 adds nothing for that part.
	 */
	private String getTitle() {

		String title = "";

		switch (categoryId) {
		case 0:
			title = "英语";
			break;
		case 1:
			title = "计算机";
			break;
		}

		switch (type) {
		case 0:
			title += "统考模拟";
			break;
		case 1:
			title += "错题汇总";
			break;
		}

		return title;
	}

	@Override
	public void receiveFocus() {
		// An empty mDataList means the drop-down has not been built yet, so this is the first
		// focus.
		if (mDataList.size() == 0) {
			initDropDownList();
			clickItem(0);
		} else {
			refresh();
		}
	}

	private void refresh() {

		// A new data component is made only when there is none or its type differs from the
		// selected one; otherwise the existing one is reused.
		if (dataComponent == null
				|| dataComponent.getHomeworkType() != homeworkType) {
			// Clears the shown items before the new component exists, so rows of the previous type
			// do not stay on screen.
			homeworks = null;
			adapter.notifyDataSetChanged();
			dataComponent = new HomeworkDataComponent(customActivity,
					homeworkType, null);
		}

		initData();
	}

	private void clickItem(int position) {
		// type must be set first, because getTitle and initHomeworkType both read it, and refresh
		// needs the homeworkType chosen here.
		type = position;
		title = getTitle();
		initHomeworkType();
		titleBarStyle = new TitleBarStyle(title, 13, "");
		customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
		refresh();
	}

	@Override
	protected int getMessageId(boolean msgOrCacheAndMo,
			List<BaseHomework> homeworks) {
		// Picks one of two message ids from the flag alone; the homeworks argument is not used.
		return msgOrCacheAndMo ? 2
				: 3;
	}

	private boolean isDropDownListShow = false;
	private List<SemesterOption> mDataList = new ArrayList<SemesterOption>();

	@Override
	public boolean onRightDropDown() {

		// Flips the open flag and shows or hides the drop-down view to match, then returns
		// whatever the parent returns.
		if (isDropDownListShow) {
			closeOpration();
			isDropDownListShow = false;
		} else {
			openOpration();
			isDropDownListShow = true;
		}

		return super.onRightDropDown();
	}

	private void openOpration() {
		if (mLoadingView != null) {
			mLoadingView.show();
		}
	}

	private void closeOpration() {
		if (mLoadingView != null) {
			mLoadingView.hide();
		}
	}

	private Handler dropDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Any message means the list has closed, so the flag is reset before the message is
			// handled.
			isDropDownListShow = false;

			switch (msg.what) {
			case 2:
				// Only what 2 selects an entry, and obj must hold the chosen position as an
				// Integer.
				clickItem((Integer) msg.obj);
				break;
			}
		}
	};

	// 处理下拉列表
	private void initDropDownList() {
		// One option per title, so an entry's position matches its type value. This runs only
		// while mDataList is empty, so no entries are doubled.
		for (String typeTitle : typeTitles) {
			mDataList.add(new SemesterOption(R.drawable.drop_down_icon,
					typeTitle, "", R.drawable.drop_down_point));
		}	
		mLoadingView = SemesterOptionView2.getIntance().make(SimulationPage.this, mDataList, dropDownHandler);
	}

	@Override
	protected void clearMsg() {
		// With no homeworks, the empty-list message replaces any other message.
		if (ListUtil.isEmpty(homeworks)) {
			mErrComponent.showEmptyList();
		} else {
			mErrComponent.clearMsg();
		}
	}

	@Override
	protected void itemClick(int position) {
		// List positions are one ahead of homeworks, so position 0 has no homework and position 1
		// maps to homeworks[0]. The click is replayed on the view stored for that homework's id.
		if(position != 0) {
			viewMap.get(homeworks.get(position - 1).id).performClick();;
		}
	}

}
