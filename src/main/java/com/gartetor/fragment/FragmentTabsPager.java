/*
 * An abstract activity that inflates a layout holding a TabHost and a ViewPager and keeps the two
 * on the same index through the nested TabsAdapter. onCreate prepares both views, hands them to
 * the subclass's initTabsAdapter to add tabs, then installs a touch listener that blocks swiping
 * unless canScrollInTouchMode is true. TabsAdapter stores one TabInfo per tab, in the order the
 * tabs were added, so position i names both the tab and the page. Picking a tab moves the pager,
 * and a page selection moves the tab back in step.
 */
package com.gartetor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceHelper;

import java.util.ArrayList;

public abstract class FragmentTabsPager extends DefaultFragmentActivity {
	
	protected TabHost mTabHost;
    protected ViewPager mViewPager;
    protected TabsAdapter mTabsAdapter;
    /**
     * While false, the touch listener consumes every touch on the pager, so pages change only
     * through tab selection.
     */
    protected boolean canScrollInTouchMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "fragment_tabs_pager"));
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        // A TabHost found by findViewById must have setup() called before any tab is added, so
        // this runs before initTabsAdapter.
        mTabHost.setup();
        mViewPager = (ViewPager)findViewById(ResourceHelper.getId(this, "pager"));
        
    	// Runs only after both views are found and the TabHost is set up; passing them to the
    	// TabsAdapter constructor is what links the two widgets.
    	initTabsAdapter(this, mTabHost, mViewPager);
	    
    	mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event before ViewPager sees it, which disables
				// swiping.
				return !canScrollInTouchMode;
			}
    	});
    
    }
    
    protected abstract void initTabsAdapter(FragmentActivity activity, TabHost mTabHost, ViewPager mViewPager);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selected tab is saved by its tag, not by index, under the key "tab".
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }
    
    /**
     * One object serves as the pager's adapter and as listener for both widgets, so the list order
     * must match the TabHost's tab order.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
        private final Context context;
        private final TabHost tabHost;
        private final ViewPager viewPager;
        /**
         * Index i holds the tab added by the i-th addTab call, and getCount reports its size.
         */
        private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

        /**
         * Holds what getItem needs to build a page fragment: the class to instantiate and its
         * arguments.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clazz;
            private final Bundle args;

            TabInfo(String tag, Class<?> clazz, Bundle args) {
                this.tag = tag;
                this.clazz = clazz;
                this.args = args;
            }
        }

        /**
         * TabHost requires content for each tab; this supplies an empty view with zero minimum
         * size, since the pages themselves live in the ViewPager.
         */
        static class EmptyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            public EmptyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            context = activity;
            this.tabHost = tabHost;
            viewPager = pager;
            // setOnTabChangedListener and setOnPageChangeListener replace any listener already
            // registered on these widgets.
            this.tabHost.setOnTabChangedListener(this);
            viewPager.setAdapter(this);
            viewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // TabHost.addTab rejects a spec without content, so content is set before the tab is
            // added.
            tabSpec.setContent(new EmptyTabContentFactory(context));
            final String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            tabInfos.add(info);
            tabHost.addTab(tabSpec);
            // Tells the pager that getCount has grown, so the new page becomes reachable.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabInfos.get(position);
            // Fragment.instantiate creates the fragment by class name through reflection, so the
            // class needs a public no-argument constructor.
            return Fragment.instantiate(context, info.clazz.getName(), info.args);
        }

        @Override
        public void onTabChanged(String tabId) {
            // Uses the current tab index instead of tabId, relying on tabInfos matching the tab
            // order.
            int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Unfortunately when TabHost changes the current tab, it kindly
            // also takes care of putting focus on it when not in touch mode.
            // This hack tries to prevent this from pulling focus out of our
            // ViewPager.
        	
            TabWidget widget = tabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Blocking descendant focus keeps setCurrentTab from moving focus onto the tab widget.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // This fires onTabChanged, which calls setCurrentItem with the same position the pager
            // already shows.
            tabHost.setCurrentTab(position);
            // Restored right away, so focus is blocked only for the setCurrentTab call.
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
