package elearning.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 定制的滚动列表1)控制markup滚动回原始位置
 * 
 * 
 */
public class CustomListView extends ListView
{
	/** 当前选中Item的Position */
	public int lastCheckedPosition = -1;

	/** 滚动停止时第一个可见Item的Position */
	private int scrolledX;

	/** 该Item顶部的Y轴位置 */
	private int scrolledY;

	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The position is recorded only once scrolling stops, not during a fling.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					scrolledX = getFirstVisiblePosition();
					scrolledY = getChildCount() == 0 ? 0 : getChildAt(0).getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
			}
		});

	}

	/**
	 * 回到之前记录的Item及其Y轴位置,重设上次滚动时的位置信息
	 */
	public void scrollBack()
	{
		// After returning to the recorded position, the history and the checked position are
		// reset, so a second call goes back to the first row.
		setSelectionFromTop(scrolledX, scrolledY);
		clearScrollHistory();
	}

	/**
	 * 滚动历史清除。
	 */
	private void clearScrollHistory()
	{
		scrolledX = 0;
		scrolledY = 0;
		lastCheckedPosition = -1;
	}

	/**
	 * 设置最后点击的位置
	 * 
	 * @param position
	 */
	public void setCheckedPostion(int position)
	{
		lastCheckedPosition = position;
	}
}
