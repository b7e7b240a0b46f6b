/*
 * ListView that asks its listener to refresh when the user drags down far enough from the top. It
 * asks for more items when scrolling stops at the end or when the footer is tapped. The
 * isUpdatingLast and isUpdatingMore flags are set here when a request fires and cleared only by
 * onUpdateLastComplete and onUpdateMoreComplete, which the listener's owner must call. With no
 * listener, neither request fires and both labels are empty.
 */
package elearning.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView；头部固定占位置 0
 */
public class CustomPagingListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_DISTANCE = 80;

	private TextView headerView;
	private TextView footerView;
	private OnUpdateListener onUpdateListener;
	private boolean isUpdatingLast = false;
	private boolean isUpdatingMore = false;
	private boolean canLoadMore = true;
	private boolean isLastVisible = false;
	private float downY = -1;

	public CustomPagingListView(Context context) {
		super(context);
		init(context);
	}

	public CustomPagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = createStateView(context);
		footerView = createStateView(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateMore();
			}
		});
		// Header and footer are added in the constructor, before any adapter can be set, and are
		// not selectable as list items.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		showLastState();
		showMoreState();
		setOnScrollListener(this);
	}

	private TextView createStateView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	public void setOnRefreshListener(OnUpdateListener listener) {
		onUpdateListener = listener;
		showLastState();
		showMoreState();
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footerView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/**
	 * 头部显示为刷新中（由代码发起刷新时调用）
	 */
	public void updateLastState() {
		isUpdatingLast = true;
		showLastState();
	}

	public void onUpdateLastComplete() {
		isUpdatingLast = false;
		showLastState();
	}

	public void onUpdateMoreComplete() {
		isUpdatingMore = false;
		showMoreState();
	}

	private void showLastState() {
		// 没有刷新监听时头部不显示文字
		headerView.setText(onUpdateListener == null ? "" : isUpdatingLast ? "正在刷新..." : "下拉刷新");
	}

	private void showMoreState() {
		footerView.setText(onUpdateListener == null ? "" : isUpdatingMore ? "正在加载..." : "加载更多");
	}

	private void updateLast() {
		if (isUpdatingLast || onUpdateListener == null) {
			return;
		}
		updateLastState();
		onUpdateListener.onUpdateLast();
	}

	private void updateMore() {
		// Load-more is refused while a refresh runs, but updateLast does not check isUpdatingMore,
		// so a refresh can still start while a load-more is pending.
		if (!canLoadMore || isUpdatingMore || isUpdatingLast || onUpdateListener == null) {
			return;
		}
		isUpdatingMore = true;
		showMoreState();
		onUpdateListener.onUpdateMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag only counts if it starts while position 0, the header, is on screen;
				// otherwise -1 disables the check on release.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				// Only the net vertical distance between down and up matters. At density 2, the
				// finger must end more than 160 px below where it went down.
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
					updateLast();
				}
				downY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && isLastVisible) {
			updateMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The total includes the header and footer, so a list shorter than the screen is already
		// at its end and triggers load-more as soon as scrolling goes idle.
		isLastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	public interface OnUpdateListener {
		void onUpdateMore();

		void onUpdateLast();
	}
}
