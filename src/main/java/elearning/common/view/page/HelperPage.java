/*
 * Shows the helper tab's first page of image-text items and fills one of its message slots with
 * the newest news. Gaining focus, or tapping item 502, starts getLastFiveNews on a new thread,
 * which asks NewsListManager for the first page of up to five items of typeId and stores them in
 * mNewsList. It then posts GET_NEWS_SUCCESS, so mHandler on the main thread passes that shared
 * list to refreshNews.
 */
package elearning.common.view.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.more.news.manager.NewsListManager;
import elearning.base.more.news.model.IMessage;
import elearning.base.more.news.model.News;
import elearning.common.App;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.ITBContainerPage;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 校内助手
 */
public class HelperPage extends ITBContainerPage{

	private static final String TITLE = "通知";
	private static final int NOTICE_ID = 0;
	private static final int NEWS_ID = 1;
	private static final int GET_NEWS_SUCCESS = 0;
	private static final int HELPER_NEWS_NUMBER = 5;//校内助手最新资讯条数
	private List<News> mNewsList;
	private int typeId;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GET_NEWS_SUCCESS:
				refreshNews(mNewsList);
				break;
			default:
				break;
			}
		}
	};
	
	private void pushToRefresh(){
		getLastFiveNews();
	}
	
	public HelperPage(CustomActivity activity) {
		super(activity, AppConfig.qingShuHelper);
		title = TITLE;
		// the helper tab's first page, as the other tabs' first pages are: the tab bar shows with it
		setFirstPage(true);
		container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
			
			@Override
			public boolean onClick(ImgTextBtnInfo imgTextBtnInfo) {
				switch (imgTextBtnInfo.PageId) {
				// Tapping item 502 fetches the news again and runs refresh().
				case 502://通知模块
					pushToRefresh();
					refresh();
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		initTypeId();
		
		initView();
	}

	/**
	 * 获取最后五条通知
	 */
	private void getLastFiveNews(){
		new Thread(){
			@Override
			public void run() {
				NewsListManager newsListManager = NewsListManager.getInstance(customActivity);
				newsListManager.setPageSize(HELPER_NEWS_NUMBER);//设置列表每页的条数为5
				Bundle params = new Bundle();
				params.putString("TypeId", ""+typeId);
				params.putString("PageIndex", "0");
				// The result may be null; the success message is posted anyway, and refreshNews
				// then leaves the container unchanged.
				mNewsList = (List<News>)newsListManager.getDataFromServer(params);
				mHandler.sendEmptyMessage(GET_NEWS_SUCCESS);
			}
		}.start();
	}
	
	private void refreshNotice(List<IMessage> noticeList){
		container.refreshMsg(TITLE, NOTICE_ID, noticeList);
	}
	
	private void refreshNews(List<News> newsList){
		if(newsList != null){
			// Copies into a List<IMessage> because a List<News> cannot be passed where a
			// List<IMessage> is expected, even though each News is added as an IMessage.
			List<IMessage> list = new ArrayList<IMessage>();
			for(News mNews : newsList){
				list.add(mNews);
			}
			// News goes into slot NEWS_ID (1) under the same title as notices, which use NOTICE_ID
			// (0).
			container.refreshMsg(TITLE, NEWS_ID, list);
		}
	}
	
	@Override
	protected void initTitleBar() {
		titleBarStyle = new TitleBarStyle(5, "", 2, TITLE, 5, "");
	}
	
	private void initTypeId(){
		// Each branch sets 0, so every school type requests the same news type.
		switch (App.schoolType) {
		case XNJD:
			typeId = 0;
			break;
		case SXSF:
			typeId = 0;
			break;
		default:
			typeId = 0;
			break;
		}
	}
	
	private void initView(){
	}

	@Override
	public void receiveFocus() {
		// Reloads on every focus, not only the first.
		pushToRefresh();
	}
}
