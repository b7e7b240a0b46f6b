/*
 * List item for one homework that loads its content and shows its status. autoload tries the local
 * cache first, then the server when an update is forced or when the content is missing or its
 * submitTime differs. If nothing arrives, it shows the manager's remark or a failure tip.
 * showHomeworkActivity opens the homework only once content exists, and refershState redraws the
 * title and scores through the handler.
 */
package elearning.base.course.homework.tjdx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.tjdx.manager.HomeworkContentManager;
import elearning.base.course.homework.tjdx.model.Homework;

/**
 * UI: 列表项视图
 */
public class HomeworkItemView extends AutoloadHomeworkView {
    public HomeworkItemView(Context context) {
        super(context);
    }

    /**
     * 打开作业界面
     */
    @Override
    public void showHomeworkActivity() {
        // Opening is skipped until autoload has filled content.
        Homework mhomework = (Homework) homework;
        if (mhomework == null || mhomework.content == null) {
            return;
        } else {
            super.showHomeworkActivity();
        }
    }
    /**
     * 自动加载数据
     */
    @Override
    public void autoload() {
        BaseHomeworkContentManager manager = datacComponent.getHomeworkContentManager(homework.id);
        // 加载缓存
        if (homework.content == null) {
            homework.content = manager.getDataFromLocal(null);
        }
        // A server load happens when forced, when nothing was cached, or when the cached
        // submitTime no longer matches the homework's.
        if (isForceUpdate() || (homework.content == null || homework.content.submitTime != homework.submitTime)) {
            updateTips("正在加载...", 0);
            homework.content = manager.getDataFromServer(null);
        }
        // The cast needs this module's manager; its remark becomes the tip when no content
        // arrived.
        HomeworkContentManager homeworkContentManager = (HomeworkContentManager) manager;

        String remark = homeworkContentManager.remark;

        if (homework.content == null && !TextUtils.isEmpty(remark) ) {
            updateTips(remark, 0);
        } else if (homework.content == null && TextUtils.isEmpty(remark)) {
            updateTips("加载失败，请重试", 0);
        } else {
            onAutoloadSuccess();
            updateTips("加载成功", 0);
            if (homework.hasCompleted()) {
                updateTips(homework.getCompletedTips(), 0);
            } else {
                if (homework.content != null) {
                    // On success the loaded content is replaced by the cache manager's version of
                    // it, and any held answer is cleared.
                    homework.content = datacComponent.getCacheManager(homework.id).getCache(homework.content);
                    homework.answer = null;
                }
                updateTips(null, 1000);
            }
        }
    }

    /**
     * 刷新界面状态
     */
    @Override
    public void refershState() {
        // The redraw is posted to the handler instead of running on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleTv.setText(getHomeworkTitle());
                Homework mHomework =(Homework) homework;
                // A missing or zero total hides both score texts.
                if (mHomework.totalScore == null || mHomework.totalScore == 0){
                    totalScoreTv.setText("");
                    tokenScoreTv.setText("");
                    }else {
                    // Because totalScore is a Double, a total of 10 prints as /10.0; the separate
                    // total text view is hidden in this case.
                    tokenScoreTv.setText("得分/总分:"+homework.tokenScore+"/"+((Homework) homework).totalScore);
                    totalScoreTv.setVisibility(View.GONE);
                }
                setAvailableTips();
            }
        });
    }

}
