/*
 * Side menu filled from a layout resource, whose direct children report clicks to a
 * MenuItemClickListener. Each click passes the menu switch, the bound holder's adapter position
 * and the clicked view's id. The adapter calls bindMenuLayout and bindMenuItemClick when the
 * holder is created, and bindAdapterViewHolder on every bind, so the reported position follows the
 * holder's current item.
 */
package utils.base.util.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import utils.base.util.view.recyclerview.menuinterface.MenuItemClickListener;
import utils.base.util.view.recyclerview.menuinterface.MenuSwitch;

/**
 * 侧拉菜单
 *
 */
public class MenuSwipeView extends LinearLayout {

    private Context context;

    private MenuItemClickListener mMenuItemClickListener;
    private MenuSwitch             menuSwitch;
    private RecyclerView.ViewHolder mAdapterViewHolder;

    public MenuSwipeView(Context context) {
        this(context, null);
    }

    public MenuSwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The menu layout is inflated as children of this view, and the click listener is set on each
     * of them, so a tap reports the tapped item's id.
     */
    public void bindMenuLayout(int menuLayoutId) {
        // Inflated with this view as the attached root, so the menu items become this view's
        // children; calling it again would add a second set.
        LayoutInflater.from(context).inflate(menuLayoutId, this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(mMenuClickListener);
        }
    }

    public void bindMenuItemClick(MenuItemClickListener menuItemClickListener, MenuSwitch menuSwitch) {
        this.mMenuItemClickListener = menuItemClickListener;
        this.menuSwitch             = menuSwitch;
    }

    public void bindAdapterViewHolder(RecyclerView.ViewHolder holder) {
        this.mAdapterViewHolder = holder;
    }

    /**
     * A field initializer, so the listener exists before any constructor body runs and is ready
     * when bindMenuLayout assigns it.
     */
    private OnClickListener mMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while the menu is closed or the listener or switch is missing; a
            // holder must already be bound, since its position is read here.
            if (mMenuItemClickListener != null && menuSwitch != null && menuSwitch.isMenuOpen()) {
                mMenuItemClickListener.onItemClick(menuSwitch, mAdapterViewHolder.getAdapterPosition(), v.getId());
            }
        }
    };
}
