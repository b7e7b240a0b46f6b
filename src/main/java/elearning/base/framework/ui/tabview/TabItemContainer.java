/*
 * Horizontal tab bar that builds one equally weighted TabItemView per TabItem and tracks the
 * selected tab. Selection changes here go through a view's click handler, whether from a tap or
 * from setPressed, which simulates a click. The handler swaps the pressed styling, tells the
 * OnTabChangedListener and records an analytics event list. Running init again keeps the current
 * selection if there is one; otherwise it selects the default tab.
 */
package elearning.base.framework.ui.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import elearning.base.common.config.features.model.TabItem;
import elearning.data.EventManager;

public class TabItemContainer extends LinearLayout {

    private TabItemView currentTabItemView;
    /**
     * Zero means nothing is selected yet. A tab with Id 0 therefore counts as already selected,
     * and its first click fires no listener.
     */
    public int currentTabItemId = 0;
    public int defaultTabItemId;

    private Context context;

    public OnTabChangedListener onTabChangedListener;

    public TabItemView getcurrentTabItemView() {
        return currentTabItemView;
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public void loadDefault() {
        setPressed(defaultTabItemId);
    }

    /**
     * Clicks every child whose id matches; if none match, the selection is unchanged.
     */
    public void setPressed(int tabItemId) {
        for (int i = 0; i < getChildCount(); i++) {
            TabItemView tabItemView = (TabItemView) getChildAt(i);
            if (tabItemView.getId() == tabItemId) tabItemView.performClick();
        }
    }

    public TabItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(TabItem[] tabItemes) {
        if (tabItemes != null) {
            removeAllViews();
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            l.weight = 1;
            l.gravity = Gravity.CENTER;
            for (int i = 0; i < tabItemes.length; i++) {
                TabItem tabItem = tabItemes[i];
                TabItemView tabItemView = generateTabItemView(tabItem);
                // When several items are marked Default, the last one wins.
                if (tabItem.Default) this.defaultTabItemId = tabItem.Id;
                addView(tabItemView, l);
            }
            // After a rebuild the old id is reselected, and because it equals the clicked id the
            // handler only restyles the new view without notifying. Example: current is 2, init
            // runs again, setPressed(2) silently presses the fresh view 2.
            if (currentTabItemId == 0) loadDefault();
            else setPressed(currentTabItemId);
        }
    }

    private TabItemView generateTabItemView(TabItem tabItem) {
        TabItemView tabItemView = new TabItemView(context);
        tabItemView.setId(tabItem.Id);
        tabItemView.init(tabItem);
        tabItemView.setClickable(true);
        tabItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TabItem comes from the view tag set in TabItemView.init. Reselecting the
                // current id only refreshes currentTabItemView, which matters after init has
                // replaced the views.
                TabItem mTabItem = (TabItem) v.getTag();
                if (currentTabItemId == mTabItem.Id) {
                    currentTabItemView = (TabItemView) v;
                    currentTabItemView.pressed();
                } else {
                    currentTabItemId = mTabItem.Id;
                    if (currentTabItemView != null) currentTabItemView.unpressed();
                    currentTabItemView = (TabItemView) v;
                    currentTabItemView.pressed();
                    if (onTabChangedListener != null) {
                        onTabChangedListener.changed(mTabItem.Id);
                    }
                    collectInfo(currentTabItemId);
                }
            }
        });
        return tabItemView;
    }

    public interface OnTabChangedListener {
        void changed(int tabId);
    }


    /**
     * Opens a new event list named after the tab id, then starts a study event for tab 1 or an
     * affairs event for tab 2; other ids get only the list.
     */
    private void collectInfo(int currentTabItemId) {
        EventManager.getInstance().startNewEventList(currentTabItemId + "");
        switch (currentTabItemId) {
            case 1:
                EventManager.getInstance().startEvent("study", "major", "");
                break;
            case 2:
                EventManager.getInstance().startEvent("affairs", null, null);
                break;
            default:
                break;
        }
    }
}
