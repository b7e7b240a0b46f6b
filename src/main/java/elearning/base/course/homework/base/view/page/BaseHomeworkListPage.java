/*
 * Lists the homework of the current course, with pull-to-refresh and, for one school type, paging.
 * update runs one reused AsynCallback: doThread picks the page number and calls getHomeworkList,
 * getMessageId turns the result into one of four codes, and doUI replaces or appends to homeworks
 * and refreshes the adapter. The adapter keeps one BaseHomeworkView per homework id in viewMap and
 * rebinds it only when handed a different object. receiveFocus rebuilds the data component when
 * the course or homework type changes, and the right title-bar button clears stored content and
 * answers before reloading.
 */
package elearning.base.course.homework.base.view.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.HashMap;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.asyn.AsynCallback;

public class BaseHomeworkListPage extends ListPage
{
    /**
     * Result codes passed from doThread to doUI. The success codes are protected so that
     * subclasses overriding getMessageId can return them.
     */
    private static final int ERROR_UPDATE_LAST = 0;
    private static final int ERROR_UPDATE_MORE = 1;
    protected static final int SUCCESS_UPDATE_LAST = 2;
    protected static final int SUCCESS_UPDATE_MORE = 3;

    protected List<BaseHomework> homeworks;
    /**
     * Rows are looked up by homework id rather than through convertView, so a row keeps its view
     * and loaded state across refreshes. Nothing in this class removes entries.
     */
    protected HashMap<String, BaseHomeworkView> viewMap = new HashMap<String, BaseHomeworkView>();
    private Handler handler = new Handler();
    /**
     * Page index requested on every refresh.
     */
    private int START_INDEX = 0;
    private int currentPageNum;
    /**
     * Kept in a field because the callback is created only once; each update call sets it before
     * run, so doThread sees the current request.
     */
    private boolean isUpdateLast;
    private AsynCallback asynCallback;
    protected CustomPagingListView listView;
    private TextView homeworkTip;
    protected BaseAdapter adapter;

    private String courseId;
    private String itbType;

    public HomeworkDataComponent dataComponent;

    public BaseHomeworkListPage(CustomActivity customActivity)
    {
        super(customActivity);
        LayoutInflater.from(customActivity).inflate(R.layout.homeworklist, this);

        listView = (CustomPagingListView)findViewById(R.id.homeworklist_listview);
        homeworkTip = (TextView)findViewById(R.id.homeork_updatemsg);
        mErrComponent = new ErrorMsgComponent(customActivity, this);

        listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener()
        {
            @Override
            public void onUpdateLast() {
                update(true);
            }

            @Override
            public void onUpdateMore() {
                // Only QSXT loads further pages; other school types just close the load-more
                // indicator.
                if (App.schoolType == App.SchoolType.QSXT)
                    update(false);
                else
                    listViewUpdateComplete();
            }
        });
        adapter = new BaseAdapter()
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                BaseHomework homework = homeworks.get(position);
                BaseHomeworkView homeworkView = null;
                // The first time an id is seen, a view is made through getHomeworkView, which
                // needs dataComponent to be set already.
                if (!viewMap.containsKey(homework.id))
                {
                    homeworkView = getHomeworkView();
                    viewMap.put(homework.id, homeworkView);
                }
                else
                {
                    homeworkView = viewMap.get(homework.id);
                }
                // Binding is skipped for the same object, so scrolling does not restart loads. A
                // refresh that brings new objects with the same ids rebinds them, and bindData
                // carries the content over.
                if (homework != homeworkView.homework)
                    homeworkView.bindData(homework, dataComponent);
                return homeworkView;
            }

            @Override
            public long getItemId(int position)
            {
                // Ids and items are not used; clicks reach itemClick by position.
                return 0;
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public int getCount()
            {
                return homeworks == null ? 0 : homeworks.size();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                itemClick(position);
            }
        });
    }

    protected BaseHomeworkView getHomeworkView()
    {
        return dataComponent.getHomeworkView(customActivity);
    }

    protected void itemClick(int position)
    {

    }

    // 隐藏列表刷新View
    private void listViewUpdateComplete()
    {
        // Both indicators are closed because this helper ends both a refresh and a load-more.
        listView.onUpdateLastComplete();
        listView.onUpdateMoreComplete();
    }

    public void showUpdateMsg()
    {
        // ZGNY never shows the update banner.
        if (App.schoolType == App.SchoolType.ZGNY)
            return;

        // Animates in only when hidden, so repeated successes do not replay the 500 ms drop-down.
        if (homeworkTip.getVisibility() != VISIBLE)
        {
            Animation showAnimation = AnimationUtils.loadAnimation(customActivity, R.anim.drop_down);
            showAnimation.setDuration(500);
            homeworkTip.setVisibility(VISIBLE);
            homeworkTip.startAnimation(showAnimation);
        }
    }

    public void hideUpdateMsg()
    {
        if (homeworkTip.getVisibility() != GONE)
        {
            Animation hideAnimation = AnimationUtils.loadAnimation(customActivity, R.anim.alpha_out);
            hideAnimation.setDuration(500);
            hideAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                // The banner stays visible while it fades and is removed from the layout only at
                // the end.
                public void onAnimationEnd(Animation animation)
                {
                    homeworkTip.setVisibility(GONE);
                }
            });
            homeworkTip.startAnimation(hideAnimation);
        }
    }

    @Override
    public void receiveFocus()
    {
        // On first focus courseId and itbType are still null, so the component is built unless the
        // current course id and type are null as well.
        if (needChangeHomeworkType())
        {
            title = getTitleStr();
            initTitleBar();
            // Old rows are dropped and the list is drawn empty before reloading, so items of the
            // previous course are not shown meanwhile.
            homeworks = null;
            adapter.notifyDataSetChanged();
            // refreshTag must run before getDataComponent, which reads courseId and, through
            // getHomeworkType, itbType.
            refreshTag();
            dataComponent = getDataComponent();
        }

        // Data reloads on every focus, not only when the type changed.
        initData();
    }

    protected void initTitleBar()
    {
        titleBarStyle = new TitleBarStyle(title, 9, "");
    }

    public void initData()
    {
        showLoadingView();
        update(true);
    }

    protected String getTitleStr()
    {
        return CoursePage.currentITB.Text;
    }

    protected void refreshTag()
    {
        courseId = App.getCurCourseId();
        itbType = CoursePage.currentITB.Type;
    }

    protected boolean needChangeHomeworkType()
    {
        return courseId != App.getCurCourseId() || itbType != CoursePage.currentITB.Type;
    }

    private HomeworkDataComponent getDataComponent()
    {
        return new HomeworkDataComponent(customActivity, getHomeworkType(), courseId);
    }

    protected HomeworkTypeFactory.HomeworkType getHomeworkType()
    {
        return HomeworkTypeFactory.getHomeworkType(App.schoolType, itbType);
    }

    public void update(boolean updateLast)
    {
        this.isUpdateLast = updateLast;

        if (asynCallback == null)
        {
            asynCallback = new AsynCallback("BaseHomeworkListPage_init", handler)
            {
                @Override
                public void doThread()
                {
                    // The page number advances before the fetch. A failed "more" load is
                    // rolled back, so the next attempt asks for the same page again.
                    if (isUpdateLast)
                        currentPageNum = START_INDEX;
                    else
                        currentPageNum++;

                    // Example: with currentPageNum at 2, a load-more asks for page 3; if that page
                    // comes back empty, the counter returns to 2.
                    List<BaseHomework> homeworks = getHomeworkList();
                    if (!isUpdateLast && ListUtil.isEmpty(homeworks))
                        currentPageNum--;
                    sendMessage(getMessageId(isUpdateLast, homeworks), homeworks);
                }

                @Override
                public void doUI(int what, Object obj, Bundle extras)
                {
                    switch(what)
                    {
                        case SUCCESS_UPDATE_LAST:
                            listViewUpdateComplete();
                            showUpdateMsg();
                            // A refresh replaces the whole list. Views in viewMap remain and are
                            // rebound by id in getView.
                            homeworks = (List<BaseHomework>)obj;
                            finishLoading();
                            break;
                        case SUCCESS_UPDATE_MORE:
                            listViewUpdateComplete();
                            showUpdateMsg();
                            // Appends to the current list. If the list is still null because a
                            // refresh never succeeded, the new page becomes the list.
                            if (homeworks == null)
                                homeworks = (List<BaseHomework>)obj;
                            else
                                homeworks.addAll((List<BaseHomework>)obj);
                            finishLoading();
                            break;
                        case ERROR_UPDATE_LAST:
                            listViewUpdateComplete();
                            // The list keeps its previous contents; the empty-list message is
                            // shown and the adapter redraws.
                            showLoadingView();
                            hideUpdateMsg();
                            mErrComponent.showEmptyList();
                            hideLoadingView();
                            adapter.notifyDataSetChanged();
                            break;
                        case ERROR_UPDATE_MORE:
                            // A failed load-more only closes the indicators and keeps the rows
                            // already shown.
                            listViewUpdateComplete();
                            hideUpdateMsg();
                            hideLoadingView();
                            break;
                    }
                }

            };
        }
        asynCallback.run();
    }

    protected int getMessageId(boolean isUpdateLast, List<BaseHomework> homeworks)
    {
        // A null or empty list counts as failure. A refresh returning nothing gives
        // ERROR_UPDATE_LAST (0); a load-more returning three items gives SUCCESS_UPDATE_MORE (3).
        if (ListUtil.isEmpty(homeworks))
            return isUpdateLast ? ERROR_UPDATE_LAST : ERROR_UPDATE_MORE;
        else
            return isUpdateLast ? SUCCESS_UPDATE_LAST : SUCCESS_UPDATE_MORE;
    }

    /**
     * Shared end of both success paths: hides progress and messages, then notifies the adapter so
     * the new list is drawn.
     */
    protected void finishLoading()
    {
        listView.onUpdateLastComplete();
        clearMsg();
        hideLoadingView();
        customActivity.hideTips();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onRightElementPressed()
    {
        // The right title-bar button forces a full reload that discards all stored homework data.
        refreshHomework();

        return true;
    }

    @Override
    protected boolean hasData()
    {
        // Null and empty both mean no data.
        return !ListUtil.isEmpty(homeworks);
    }

    protected List<BaseHomework> getHomeworkList()
    {
        Bundle bundle = new Bundle();
        // The page number goes to the homework manager under the key PageIndex, and the server is
        // preferred over stored data.
        bundle.putInt("PageIndex", currentPageNum);
        return (List<BaseHomework>)dataComponent.getHomeworkManager().getDataServerPriority(bundle);
    }

    protected void refreshHomework()
    {
        // Each homework loses its content and answer. When it has a row view, the content, answer
        // and cache stores reached through that view's component are cleared too; a homework with
        // no view keeps its stored data.
        if (homeworks != null)
            for (BaseHomework homework : homeworks)// 清除本地数据，重新从服务器获取
            {
                if (homework == null)
                    continue;

                homework.content = null;
                homework.answer = null;
                BaseHomeworkView hwComponent = viewMap.get(homework.id);
                if (hwComponent != null)
                {
                    BaseHomeworkContentManager contentManager = hwComponent.datacComponent.getHomeworkContentManager(homework.id);
                    if (contentManager != null) contentManager.clear();
                    BaseHomeworkAnswerManager answerManager = hwComponent.datacComponent.getHomeworkAnswerManager(homework.id);
                    if (answerManager != null) answerManager.clear();
                    BaseHomeworkCacheManager cacheManager = hwComponent.datacComponent.getCacheManager(homework.id);
                    if (cacheManager != null) cacheManager.clear();
                }
            }

        // 重新加载
        initData();
    }

}
