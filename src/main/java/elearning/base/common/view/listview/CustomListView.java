package elearning.base.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps the first shown row and its offset seen when scrolling last stopped, and a checked
 * position, for restoring later.
 */
public class CustomListView extends ListView
{
    private int scrolledX;
    private int scrolledY;
    public int lastCheckedPosition = -1;

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //间接记录滚动条位置
        setOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Only the idle state records, so mid-fling offsets are never stored.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    scrolledX = getFirstVisiblePosition();
                    scrolledY = getChildCount() == 0 ? 0 : getChildAt(0).getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    /**
     * 滚动条滚回上次停止滚动时记录的位置
     */
    public void scrollBack()
    {
        // Restoring is one-shot: the recorded row and offset reset to 0 and the position to -1
        // afterwards.
        setSelectionFromTop(scrolledX, scrolledY);
        clearScrollHistory();
    }

    /**
     * 清除记录position及滚动条记录position
     */
    private void clearScrollHistory()
    {
        scrolledX = 0;
        scrolledY = 0;
        lastCheckedPosition = -1;
    }

    /**
     * 记录position
     */
    public void setCheckedPostion(int position)
    {
        lastCheckedPosition = position;
    }
}
