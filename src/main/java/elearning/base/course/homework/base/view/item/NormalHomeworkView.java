/*
 * Homework row that loads nothing when bound and fetches content only when tapped. onClick chooses
 * by state: an unavailable homework calls the showUnable hook, an unfinished one loads its
 * questions through showHomeworkContent, and a finished one opens the answers when canShowAnswer
 * allows. showHomeworkContent runs one reused AsynCallback, and its success path opens
 * HomeworkActivity.
 */
package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;

import utils.main.util.asyn.AsynCallback;

public class NormalHomeworkView extends BaseHomeworkView
{
    public NormalHomeworkView(Context context)
    {
        super(context);
    }

    /**
     * Declared final, so subclasses cannot add loading to the bind.
     */
    @Override
    public final void bindData(BaseHomework homework, HomeworkDataComponent dataComponent)
    {
        super.bindData(homework, dataComponent);
    }

    @Override
    public void onClick(View v)
    {
        if (!homework.isAvailable())// 作业不可用
            showUnable();
        else if (!homework.hasCompleted()) // 作业未完成
            showHomeworkContent();
        else
        if (homework.canShowAnswer()) // 交作业后才能查看答案
            showHomeworkAnswer();
    }

    // 未到作业作答时间
    protected void showUnable()
    {

    }

    /**
     * Created on the first tap and reused afterwards; it keeps the homework id from that first
     * creation.
     */
    private AsynCallback contentCallback;

    public final void showHomeworkContent()
    {
        if (contentCallback == null)
        {
            contentCallback = new AsynCallback(homework.id, handler)
            {
                @Override
                public void doThread()
                {
                    updateTips("正在加载...", 0);

                    BaseHomeworkContentManager contentManager = datacComponent.getHomeworkContentManager(homework.id);
                    // The local copy is always read first, replacing any content the homework
                    // already held. The server is asked only when nothing is stored or the stored
                    // submitTime no longer matches the homework's.
                    homework.content = contentManager.getDataFromLocal(null);
                    if (homework.content == null || //
                            homework.content.submitTime != homework.submitTime)
                    {
                        homework.content = contentManager.getDataFromServer(null);
                    }
                    if (homework.content != null)
                    {
                        // Saved in-progress answers are applied through the cache manager, and the
                        // separate answer field is reset.
                        homework.content = datacComponent.getCacheManager(homework.id).getCache(homework.content);// 读取作答缓存
                        homework.answer = null;
                    }
                    // A 1 makes doUI show success and open the activity; a 0 shows a failure tip.
                    // Either tip clears after DELAY.
                    sendMessage(homework.content == null ? 0 : 1);
                }

                @Override
                public void doUI(int what, Object obj, Bundle extras)
                {
                    switch(what)
                    {
                        case 0:
                            updateTips("加载失败", 0);
                            updateTips(null, DELAY);
                            break;
                        case 1:
                            updateTips("加载成功", 0);
                            updateTips(null, DELAY);
                            showHomeworkActivity();
                            break;
                    }
                }
            };
        }
        contentCallback.run();
    }
}
