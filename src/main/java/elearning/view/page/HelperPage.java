/*
 * Shows a notice list in an image-text button container and fetches the latest news items for it.
 * Each time the page gains focus, or the 502 button is tapped, getLastFiveNews starts a thread
 * that asks NewsListManager for the first page of five items, stores them in mNewsList and signals
 * mHandler. The handler then converts the news to IMessage and hands them to the container under
 * the NEWS_ID slot.
 */
package elearning.view.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elearning.base.common.App;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.ITBContainerPage;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.more.news.manager.NewsListManager;
import elearning.base.more.news.model.IMessage;
import elearning.base.more.news.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * 助手页面
 */
public class HelperPage extends ITBContainerPage
{
    private static final String TITLE = "通知";
    private static final int NOTICE_ID = 0;
    private static final int NEWS_ID = 1;
    private static final int GET_NEWS_SUCCESS = 0;
    private static final int HELPER_NEWS_NUMBER = 5;
    private int typeId;
    private List<News> mNewsList;
    /**
     * The Handler is bound to the thread that builds the page, so refreshNews runs there rather
     * than on the fetch thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_NEWS_SUCCESS:
                    refreshNews(mNewsList);
                    break;
            }
        }
    };

    private void pushToRefresh()
    {
        getLastFiveNews();
    }

    public HelperPage(CustomActivity customActivity)
    {
        super(customActivity, AppConfig.qingShuHelper);
        title = TITLE;
        container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick()
        {
            @Override
            public boolean onClick(ImgTextBtnInfo imgTextBtnInfo)
            {
                switch (imgTextBtnInfo.PageId)
                {
                    case 502: //刷新消息
                        pushToRefresh();
                        // The fetch runs in the background, so refresh() here runs before the new
                        // news arrive; the handler pushes them in later.
                        refresh();
                        break;
                }
                return true;
            }
        });
        initTypeId();
        initView();
    }

    private void getLastFiveNews()
    {
        new Thread(){
            @Override
            public void run()
            {
                NewsListManager newsListManager = NewsListManager.getInstance(customActivity);
                // Page size 5 with PageIndex "0" asks for the first five items of type typeId.
                newsListManager.setPageSize(HELPER_NEWS_NUMBER);
                Bundle bundle = new Bundle();
                bundle.putString("TypeId", typeId + "");
                bundle.putString("PageIndex", 0 + "");
                mNewsList = (List) newsListManager.getDataFromServer(bundle);
                // Sent even when the fetch returns null; refreshNews then leaves the container
                // unchanged.
                mHandler.sendEmptyMessage(GET_NEWS_SUCCESS);
            }
        }.start();
    }

    private void refreshNotice(List<IMessage> noticeList)
    {
        container.refreshMsg(TITLE, NOTICE_ID, noticeList);
    }

    private void refreshNews(List<News> newsList)
    {
        if (newsList != null)
        {
            List<IMessage> list = new ArrayList<>();
            for (News news : newsList)
            {
                // News is assigned to IMessage directly, so each news object is passed through as
                // is.
                IMessage iMessage = news;
                list.add(iMessage);
            }
            container.refreshMsg(TITLE, NEWS_ID, list);
        }
    }

    @Override
    protected void initTitleBar()
    {
        titleBarStyle = new TitleBarStyle(5, "",
                2, TITLE, 5,"");
    }

    private void initView()
    {

    }

    private void initTypeId()
    {
        // Every branch sets 0, so the query type is the same for all school types.
        switch (App.schoolType)
        {
            case XNJD:
                typeId = 0;
                break;
            case SXSF:
                typeId = 0;
                break;
            default:
                typeId = 0;
        }
    }

    @Override
    public void receiveFocus()
    {
        pushToRefresh();
    }
}
