/*
 * Shows a homework row that fetches its content as soon as it is bound, instead of waiting for a
 * tap. bindData chooses by state: an unknown completion state or stale content queues the view
 * with HomeworkDataManager, current content calls onAutoloadSuccess straight away, and a completed
 * homework shows its completed tips. autoload does the fetch, local store first and server second,
 * and reports progress through updateTips.
 */
package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.view.View;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.manager.HomeworkDataManager;
import elearning.base.course.homework.base.model.BaseHomework;

public class AutoloadHomeworkView extends BaseHomeworkView
{
    public AutoloadHomeworkView(Context context)
    {
        super(context);
    }

    @Override
    public void bindData(BaseHomework homework, HomeworkDataComponent dataComponent)
    {
        // The parent runs first, so content copied from an earlier homework with the same id is
        // already on this object when the checks below read it.
        super.bindData(homework, dataComponent);
        if (homework.isAvailable())// 可用状态才进行更多操作
        {
            if (homework.hasCompleted() == null)// 还未初始化状态，加载数据
                HomeworkDataManager.getInstance().addTask(this);
            else if (homework.hasCompleted() == false)
            {
                if (homework.content == null ||// 还未加载试题，加载题目信息
                    homework.content.submitTime != homework.submitTime)// 题目加载后，作业的提交时间有更新，则更新题目
                    HomeworkDataManager.getInstance().addTask(this);
                else
                    onAutoloadSuccess();
            }
            else
            {
                if (isForceUpdate())// 更新题目和答案
                    HomeworkDataManager.getInstance().addTask(this);

                updateTips(homework.getCompletedTips(), 0);
            }
        }
    }

    /**
     * Hook that subclasses can override to return true. When it does, a completed homework is
     * queued on every bind and autoload always goes to the server.
     */
    protected boolean isForceUpdate()
    {
        return false;
    }

    @Override
    public final void onClick(View v)
    {
        if (homework.isAvailable())// 可用状态
        {
            if (homework.hasCompleted() == null)// 初始化状态
            {
                HomeworkDataManager.getInstance().addTask(this);
            }
            else if (!homework.hasCompleted()) // 未完成状态
            {
                if (homework.content == null) // 还未加载试题，加载题目信息
                    HomeworkDataManager.getInstance().addTask(this);
                else
                    showHomeworkActivity();
            }
            else if (homework.canShowAnswer()) // 已完成状态
            {
                showHomeworkAnswer();
            }
        }
    }

    public void autoload()
    {
        BaseHomeworkContentManager contentManager = datacComponent.getHomeworkContentManager(homework.id);
        if (homework.content == null)
        {
            homework.content = contentManager.getDataFromLocal(null);
        }
        // Example: local content with submitTime 5 against a homework submitTime of 7 is stale, so
        // it is replaced from the server.
        if (isForceUpdate() || //
                homework.content == null || //
                homework.content.submitTime != homework.submitTime)
        {
            updateTips("正在加载...", 0);
            homework.content = contentManager.getDataFromServer(null);
        }
        if (homework.content == null)
        {
            updateTips("加载失败，请重试", 0);
        }
        else
        {
            onAutoloadSuccess();

            updateTips("加载成功", 0);
            // Both tips are posted with no delay and run in order, so on a completed homework the
            // completed text replaces the success message at once.
            if (homework.hasCompleted())
            {
                updateTips(homework.getCompletedTips(), 0);
            }
            else
            {
                if (homework.content != null)
                {
                    // Saved answers from the cache manager are laid over the fresh content, and
                    // the tip is cleared after DELAY.
                    homework.content = datacComponent.getCacheManager(homework.id).getCache(homework.content);
                    homework.answer = null;
                }
                updateTips(null, DELAY);
            }
        }
    }

    public void onAutoloadSuccess()
    {

    }
}
