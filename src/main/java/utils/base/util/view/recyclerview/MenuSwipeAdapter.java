/*
 * Builds each item view from the subclass's content view. When a menu creator supplies a nonzero
 * layout id, it nests that view inside a swipe layout with a side menu. At bind time it hands the
 * holder to the menu, so a menu tap can report the adapter position, then forwards to the
 * subclass's two-argument bind. The creator and listener are pushed in by
 * MenuSwipeRecyclerView.setAdapter, so holders created before then carry no menu.
 */
package utils.base.util.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.feifanuniv.elearningmain.R;

import java.util.List;

import utils.base.util.view.recyclerview.menuinterface.MenuCreator;
import utils.base.util.view.recyclerview.menuinterface.MenuItemClickListener;

/**
 *
 * RecyclerView.Adapter增加支持MenuSwipeRecyclerView侧边菜单功能的Adapter
 *
 */
public abstract class MenuSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Null means no menu; it is read each time a view holder is created, not when it is set.
     */
    private MenuCreator menuCreator;
    private MenuItemClickListener     menuItemClickListener;

    /**
     * 设置侧拉菜单创建器
     * @param menuCreator
     */
    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /**
     * 设置侧拉菜单点击事件监听器
     * @param menuItemClickListener
     */
    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (menuCreator != null) {//是否有侧拉菜单
            MenuSwipeLayout menuSwipeLayout = (MenuSwipeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_swipe_view, parent, false);

            // A zero id means no menu: the inflated swipe layout is discarded and the bare content
            // view is used.
            int menuId = menuCreator.onCreateMenu();
            if (menuId != 0) {
                MenuSwipeView menuSwipeView = (MenuSwipeView) menuSwipeLayout.findViewById(R.id.swipe_menu);
                menuSwipeView.bindMenuLayout(menuId);
                // The swipe layout is passed as the menu switch, so a menu tap can check whether
                // the menu is currently open.
                menuSwipeView.bindMenuItemClick(menuItemClickListener,menuSwipeLayout);

                ViewGroup contentContainerView = (ViewGroup) menuSwipeLayout.findViewById(R.id.swipe_content);
                contentContainerView.addView(contentView);

                contentView = menuSwipeLayout;
            }
        }

        return onCompatCreateViewHolder(contentView, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        View view = holder.itemView;
        if (view instanceof MenuSwipeLayout) {
            MenuSwipeLayout menuSwipeLayout = (MenuSwipeLayout) view;
            // Only direct children are checked, so the menu view must sit directly under the swipe
            // layout to receive the holder.
            int n = menuSwipeLayout.getChildCount();
            for (int i = 0; i < n; i++) {
                View childView = menuSwipeLayout.getChildAt(i);
                if (childView instanceof MenuSwipeView) {
                    ((MenuSwipeView) childView).bindAdapterViewHolder(holder);
                }
            }
        }

        onCompatBindViewHolder(holder, position);
    }

    /**
     * 用(可能已包裹侧拉菜单的)内容视图创建 ViewHolder
     * @param contentView
     * @param viewType
     * @return
     */
    public abstract VH onCompatCreateViewHolder(View contentView, int viewType);

    /**
     * 兼容 RecyclerView.Adapter
     * @param holder
     * @param position
     */
    public void onCompatBindViewHolder(VH holder, int position){
        // Routes to RecyclerView.Adapter's two-argument onBindViewHolder, which the subclass
        // implements as usual.
        MenuSwipeAdapter.this.onBindViewHolder(holder, position);
    }

    /**
     * 创建 ViewHolder ContentView
     * @param parent
     * @param viewType
     * @return
     */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

}
