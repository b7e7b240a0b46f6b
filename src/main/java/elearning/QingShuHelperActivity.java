/*
 * Maps numeric page ids to Page instances for CustomActivity and, on create, opens 507
 * (HelperPage) when App.schoolType is XNJD, otherwise 501. Ids 401–403 build news pages and
 * 501–507 build helper, material, simulation and feedback pages. MaterialPage and SimulationPage
 * are each built with 0 or 1 as the second argument, depending on the id.
 */
package elearning;

import android.os.Bundle;

import elearning.base.more.news.page.NewsDetailPage;
import elearning.base.more.news.page.NewsListPage;
import elearning.base.more.news.page.NewsSearchPage;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.page.FeedbackPage;
import elearning.common.view.page.HelperPage;
import elearning.common.view.page.MaterialPage;
import elearning.common.view.page.QingShuHeplerPage;
import elearning.common.view.page.SimulationPage;

public class QingShuHelperActivity extends CustomActivity {

	/**
	 * 初始化页面 子类覆盖
	 * @param pageId 页面Id
	 * @param activity 与页面关联的CustomActivity
	 * @return CustomActivity 中需要显示的页面实例
	 */
	@Override
	public Page initPage(final int pageId, final CustomActivity activity) {
		// An id missing from the switch leaves page null, and that null is returned.
		Page page = null;
		switch (pageId) {
			case 401:
				page = new NewsListPage(activity);
				break;
			case 402:
				page = new NewsDetailPage(activity);
				break;
			case 403:
				page = new NewsSearchPage(activity);
				break;
			case 501:
				page = new QingShuHeplerPage(activity);
				break;
			case 502:
				page = new MaterialPage(activity, 0);
				break;
			case 503:
				page = new SimulationPage(activity, 0);
				break;
			case 504:
				page = new MaterialPage(activity, 1);
				break;
			case 505:
				page = new SimulationPage(activity, 1);
				break;
			case 506:
				page = new FeedbackPage(activity, 0);
				break;
			case 507:
				page = new HelperPage(activity);
				break;
		}
		return page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openNewPage(getPageId());
	}

	private int getPageId() {
		// Both start ids must stay cases in initPage, or null is returned for the opening page.
		return App.SchoolType.XNJD == App.schoolType?507:501 ;
	}
}
