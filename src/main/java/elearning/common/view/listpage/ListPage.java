/*
 * Base for list pages that decides how load failures and empty results are reported. When the page
 * already has data it shows a toast; otherwise mErrComponent shows a full-page message. The inner
 * UpdateTask forwards a task's network-error, empty and clear callbacks to these page methods, and
 * each subclass says through hasData() whether it has data.
 */
package elearning.common.view.listpage;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listpage.task.BaseUpdateTask;

import utils.main.util.ToastUtil;

public abstract class ListPage extends Page {

    public static int PAGE_SIZE = 20;
    public static String NO_MORE_PAGE = "已经是最后一页";

    /**
     * Used without a null check; the subclasses shown assign it in bindView during construction.
     */
    protected ErrorMsgComponent mErrComponent;

    public ListPage(CustomActivity customActivity) {
        super(customActivity);
    }

    protected String getEmptyLastMsg() {
        return "没有新数据";
    }

    protected String getEmptyMoreMsg() {
        return "没有更多数据";
    }

    protected void showNetworkError() {
        if (hasData()) {
            ToastUtil.toast(customActivity, "无网络 请稍后重试");
        } else {
            mErrComponent.showNetworkError();
        }
    }

    protected void showEmptyList(boolean isUpdateLast) {
        if (hasData()) {
            // With data present, isUpdateLast true picks getEmptyLastMsg() and false picks
            // getEmptyMoreMsg(). Both can be overridden.
            String errorMsg = isUpdateLast ? getEmptyLastMsg() : getEmptyMoreMsg();
            ToastUtil.toast(customActivity, errorMsg);
        } else {
            mErrComponent.showEmptyList();
        }
    }

    protected void clearMsg() {
        mErrComponent.clearMsg();
    }

    protected abstract boolean hasData();

    /**
     * Non-static inner class, so each task is tied to the page instance that created it.
     */
    public abstract class UpdateTask<T> extends BaseUpdateTask<T> {
        protected UpdateTask() {
        }

        @Override
        protected void showNetworkError() {
            ListPage.this.showNetworkError();
        }

        @Override
        protected void showEmptyList(boolean isUpdateLast) {
            ListPage.this.showEmptyList(isUpdateLast);
        }

        @Override
        protected void clearMsg() {
            ListPage.this.clearMsg();
        }

    }

}
