/*
 * WebView that tells a listener when to hide or show a title bar based on scrolling. An upward
 * swipe of more than 10 px, while the page is scrolled below the title bar height, calls hideTitle
 * on finger lift. Reaching the top posts a message tagged with the current second, and the handler
 * calls showTitle only if the page is still at the top and the tag is the latest one.
 */
package utils.main.player.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.feifanuniv.elearningmain.R;

import java.util.Date;

public class CustomWebView extends WebView {
    private static int TOP_POSITION = 0;//滑到顶部的Y坐标
    private static int MIN_SLOP = 10;//手势偏移量
    private int mBeginPosY;//起点位置
    private int mEndPosY;//结束位置
    private OnScrollChangedListener mScrollChangedListener;//标题栏滑动监听

    /******************************************************************
     * 构造函数区域
     ******************************************************************/

    public CustomWebView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == TOP_POSITION) {//滑到顶部的Y坐标
            Date dt = new Date();
            // Date.getSeconds is 0 to 59, so the tag is only the second within the minute.
            addShowTitleDelayTask(dt.getSeconds());     //加载當前時間到lastdate
        }
    }

    //handler 用于处理标题栏自动显示
    private Handler showTitleDelayHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (getScrollY() == TOP_POSITION //如果 滚到位置在顶部 并且 当前消息等于最后一条消息 并且 监听不为null 则显示
                    && msg.what == lastDate && mScrollChangedListener != null) {
                mScrollChangedListener.showTitle();
            }
        }
    };
    private int lastDate = 0;

    public void addShowTitleDelayTask(int date) {
        lastDate = date;
        // Sent without delay, so the check runs on the next handler pass.
        showTitleDelayHandler.sendEmptyMessage(lastDate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Forces a redraw and a new layout after every size change.
        invalidate();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mBeginPosY = (int) ev.getY();//纵坐标
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mEndPosY = (int) ev.getY();//纵坐标
            // For example, down at y 300 and up at y 250 gives 50, above the 10 px slop, so it
            // counts as an upward swipe.
            int offset = mBeginPosY - mEndPosY;//大于0则上滑，小于0则下滑
            if (offset > MIN_SLOP && mScrollChangedListener != null) {//偏移量大于10（手势操作），并且监听不为空
                if (getScrollY() > getResources().getDimensionPixelSize(R.dimen.titlebar_height)) {
                    mScrollChangedListener.hideTitle();
                }
            }
        }
        // Always passed on, so the web view keeps its normal scrolling and taps.
        return super.onTouchEvent(ev);
    }

    /******************************************************************
     * 接口与类区域
     ******************************************************************/
    //实现隐藏标题栏的接口
    public interface OnScrollChangedListener {
        void hideTitle();

        void showTitle();
    }

    /******************************************************************
     * Get、Set函数区域
     ******************************************************************/
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }
}
