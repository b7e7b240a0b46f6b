/*
 * Shows and hides a shared drop-down list inside a given ViewGroup and tracks whether it is open.
 * The constructor gets a LoadingView from the SemesterOptionView2 singleton and hands it this
 * instance's Handler. When a row is tapped, the view hides itself and posts message 2 with the
 * position, which reaches the subclass through onItemClick. A tap outside the list posts message 1
 * instead.
 */
package elearning.base.common.view.dropdown;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

/**
 * 用户点击列表之外区域，隐藏下拉列表。
 * 用户选择列表中一项，隐藏下拉列表，通知使用该下拉列表的业务模块列表中那一项被选择，具体由业务实现onItemClick()方法
 */
abstract public class BaseDropDown {
    private boolean isDropDownListShow = false; // 下拉列表是否显示
    private SemesterOptionView2.LoadingView mLoadingView; // 下拉列表视图
    /**
     * Any message clears the open flag, because the view has already hidden itself before sending
     * either code. Only code 2 carries an Integer position.
     */
    private Handler dropDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            isDropDownListShow = false;
            switch (msg.what) {
                case 2:
                    onItemClick((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public boolean isShow() {
        return isDropDownListShow;
    }

    /**
     * Toggles the list: a second call while it is open closes it.
     */
    public void show() {
        if (isDropDownListShow) {
            closeOpration();
            isDropDownListShow = false;
        } else {
            openOpration();
            isDropDownListShow = true;
        }
    }

    public void close() {
        if (isDropDownListShow) {
            closeOpration();
            isDropDownListShow = false;
        }
    }

    private void openOpration() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }
    }

    private void closeOpration() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    protected void refresh() {
        mLoadingView.refresh();
    }

    private void initDropDownList(ViewGroup group, List<SemesterOption> dataList) {
        // If a LoadingView is currently attached to this group, it is reused with the new list and
        // keeps the handler it was first built with. Otherwise a new one is created and bound to
        // this instance's handler.
        mLoadingView = SemesterOptionView2.getIntance().make(group, dataList, dropDownHandler);
    }

    public BaseDropDown(ViewGroup group, List<SemesterOption> dataList) {
        initDropDownList(group, dataList);
    }

    /**
     * 用户选择下拉列表中的一项时，由该方法通知业务模块
     *
     * @param position 表示用户选择的列表项编号，从0开始
     */
    protected abstract void onItemClick(int position);
}
