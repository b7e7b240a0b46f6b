/*
 * List page that turns off loading more items on the inherited list view and takes each item view
 * from the inherited data component, built for the hosting activity.
 */
package elearning.base.course.homework.xncj.page;

import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.common.framework.ui.CustomActivity;

/**
 * 作业列表页面。
 */
public class HomeworkListPage extends BaseHomeworkListPage {

	public HomeworkListPage(CustomActivity activity) {
		super(activity);
		listView.setCanLoadMore(false);
	}

	@Override
	protected BaseHomeworkView getHomeworkView() {
		return dataComponent.getHomeworkView(customActivity);
	}
}
