/*
 * Copies the menu settings into a MenuSwipeAdapter on setAdapter, so setMenuCreator and
 * setMenuItemClickListener must be called before setAdapter. Its touch interception leaves
 * horizontal drags and taps to the items so their swipe menus can open, and lets larger vertical
 * moves through to normal scrolling. It also closes an open menu when another item is touched or
 * the list scrolls. Enabling item swipe on the touch helper turns that custom interception off.
 * The drag and swipe helper is created lazily and attached once, by whichever setter runs first.
 */
package utils.base.util.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import utils.base.util.view.recyclerview.menuinterface.MenuCreator;
import utils.base.util.view.recyclerview.menuinterface.MenuItemClickListener;
import utils.base.util.view.recyclerview.menuinterface.OnItemMoveListener;
import utils.base.util.view.recyclerview.touch.DefaultItemTouchHelper;

/**
 * 继承RecyclerView增加侧拉菜单栏功能且可长按侧滑和交换item
 *
 */
public class MenuSwipeRecyclerView extends RecyclerView {
    /**
     * Used as the starting tracked position, so no real adapter position matches it before the
     * first down.
     */
    private static final int INVALID_POSITION = -1;

    private DefaultItemTouchHelper mDefaultItemTouchHelper;
    private MenuCreator          menuCreator;
    private MenuItemClickListener     menuItemClickListener;
    /**
     * Cleared by setItemViewSwipeEnabled(true), so the helper's swipe gestures do not compete with
     * the menu handling in onInterceptTouchEvent.
     */
    private boolean isInterceptTouchEvent = true;//是否拦截touch事件

    /**
     * The swipe layout of the most recently touched item, paired with its position; used to close
     * that menu when a later touch lands elsewhere.
     */
    protected MenuSwipeLayout mLastMenuSwipeLayout;
    protected int             mLastTouchedPosition = INVALID_POSITION;
    protected ViewConfiguration mViewConfig        = ViewConfiguration.get(getContext());

    private int mDownX;
    private int mDownY;

    public MenuSwipeRecyclerView(Context context) {
        this(context,null);
    }

    public MenuSwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MenuSwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 设置侧拉菜单创建器
     *
     * @param menuCreator
     */
    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /**
     * 设置侧拉菜单点击事件监听器
     *
     * @param menuItemClickListener
     */
    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * 设置是否长按拖动
     *
     * @param canLongPressDrag true 长按拖动
     */
    public void setLongPressDragEnabled(boolean canLongPressDrag) {
        initializeItemTouchHelper();
        mDefaultItemTouchHelper.setLongPressDragEnabled(canLongPressDrag);
    }

    /**
     * 设置是否侧滑
     *
     * @param itemViewSwipeEnabled true 侧滑
     */
    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        initializeItemTouchHelper();
        isInterceptTouchEvent = !itemViewSwipeEnabled;
        mDefaultItemTouchHelper.setItemViewSwipeEnabled(itemViewSwipeEnabled);
    }

    /**
     * 设置移动和删除的监听器
     */
    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        initializeItemTouchHelper();
        mDefaultItemTouchHelper.setOnItemMoveListener(onItemMoveListener);
    }

    /**
     * Created once and attached to this list; the three setters above share the same helper.
     */
    private void initializeItemTouchHelper() {
        if (mDefaultItemTouchHelper == null) {
            mDefaultItemTouchHelper = new DefaultItemTouchHelper();
            mDefaultItemTouchHelper.attachToRecyclerView(this);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // This runs before super.setAdapter, so the menu settings are in place before any view
        // holder is created.
        if (adapter instanceof MenuSwipeAdapter) {
            MenuSwipeAdapter menuSwipeAdapter = ((MenuSwipeAdapter) adapter);
            menuSwipeAdapter.setMenuCreator(menuCreator);
            menuSwipeAdapter.setMenuItemClickListener(menuItemClickListener);
        }

        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = super.onInterceptTouchEvent(e);
        if (!isInterceptTouchEvent) {//默认侧拉事件
            return result;
        }
        // Any touch with a second pointer is taken by the list itself.
        if (e.getPointerCount() > 1) {
            return true;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted, so the item under the finger still receives the
                // gesture.
                result = false;
                mDownX = (int) e.getX();
                mDownY = (int) e.getY();

                //如果没有选中当前item,关闭已经打开的Item
                int position = getChildAdapterPosition(findChildViewUnder(mDownX, mDownY));
                // Touching a different position closes the menu left open on the last one;
                // touching the same item leaves it open.
                if (position != mLastTouchedPosition && mLastMenuSwipeLayout != null && mLastMenuSwipeLayout.isMenuOpen()) {
                    mLastMenuSwipeLayout.closeMenu();
                }

                //记录当前item的侧拉菜单布局
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View menuView = getSwipeMenuView(holder.itemView);
                    if (menuView != null && menuView instanceof MenuSwipeLayout) {
                        mLastMenuSwipeLayout = (MenuSwipeLayout) menuView;
                        mLastTouchedPosition = position;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                result = handleUnDown((int) e.getX(), (int) e.getY() ,result);

                ViewParent parentView = getParent();
                if (parentView != null) {
                    // When the list does not intercept, the parent is asked not to intercept
                    // either, so a horizontal swipe stays with the item; when it does intercept,
                    // the parent may take the gesture.
                    parentView.requestDisallowInterceptTouchEvent(!result);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = handleUnDown((int) e.getX(), (int) e.getY(),result);
                break;
        }

        return result;
    }

    /**
     * Breadth-first search of the item's views for the first swipe layout; if none is found it
     * returns the item view itself, which the caller's instanceof check then rejects.
     */
    private View getSwipeMenuView(View itemView) {
        if(itemView instanceof MenuSwipeLayout){
            return itemView;
        }

        List<View> viewList = new ArrayList<>();

        viewList.add(itemView);
        while (!viewList.isEmpty()) {
            View result = viewList.remove(0);
            if(!(result instanceof ViewGroup)){
                continue;
            }
            if (result instanceof MenuSwipeLayout) {
                return result;
            }

            ViewGroup viewGroup = (ViewGroup) result;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewList.add(viewGroup.getChildAt(i));
            }
        }

        return itemView;
    }

    /**
     * Cancels interception for a horizontal move past the touch slop, or for a move within the
     * slop on both axes; otherwise it keeps the superclass result. Example with slop 8 and a down
     * at (100,200): a move to (80,203) gives disX 20, so false; a move to (102,230) gives disX -2
     * and disY -30, so the superclass result stands.
     */
    private boolean handleUnDown(int xMove, int yMove, boolean result) {
        int disX = mDownX - xMove;
        int disY = mDownY - yMove;
        if (Math.abs(disX) > mViewConfig.getScaledTouchSlop()) {
            result = false;
        }

        if (Math.abs(disY) < mViewConfig.getScaledTouchSlop() && Math.abs(disX) < mViewConfig.getScaledTouchSlop()) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            // Any move that reaches the list itself, such as a scroll, closes the open menu.
            case MotionEvent.ACTION_MOVE:
                //滑动列表时关闭已打开的侧拉菜单
                if (mLastMenuSwipeLayout != null && mLastMenuSwipeLayout.isMenuOpen()) {
                    mLastMenuSwipeLayout.closeMenu();
                }
                break;
        }

        return super.onTouchEvent(e);
    }

}
