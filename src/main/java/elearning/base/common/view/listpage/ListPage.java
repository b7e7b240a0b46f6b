/*
 * Base for list pages that report fetch results as a toast when items are already shown, or
 * through the full-page ErrorMsgComponent when hasData is false. The inner UpdateTask forwards its
 * network, empty and clear callbacks to the enclosing page, so each concrete task reports through
 * that page.
 */
package elearning.base.common.view.listpage;

import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listpage.task.BaseUpdateTask;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import utils.main.util.ToastUtil;

public abstract class ListPage extends Page{

    public static int PAGE_SIZE = 20;
    public static String  NO_MORE_PAGE = "已经是最后一页";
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
    
	protected abstract boolean hasData();

    protected void showNetworkError() {
        if(hasData()) {
            ToastUtil.toast(customActivity, "无网络 请稍后重试");
        } else {
            mErrComponent.showNetworkError();
        }
    }

    /**
     * With data shown, an isUpdateLast of true toasts the getEmptyLastMsg text and false toasts
     * the getEmptyMoreMsg text; subclasses can override either string.
     */
    protected void showEmptyList(boolean isUpdateLast) {
        if(hasData()) {
        	String errorMsg;
        	if (isUpdateLast) {
        		errorMsg = getEmptyLastMsg();
			} else {
				errorMsg = getEmptyMoreMsg();
			}
            ToastUtil.toast(customActivity, errorMsg);
        } else {
            mErrComponent.showEmptyList();
        }
    }

    protected void clearMsg() {
        mErrComponent.clearMsg();
    }

    /**
     * Inner, non-static class, so each task is bound to the ListPage that creates it.
     */
    public abstract class UpdateTask<T> extends BaseUpdateTask<T>  {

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
