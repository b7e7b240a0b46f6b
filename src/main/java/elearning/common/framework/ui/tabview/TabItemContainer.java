/*
 * A horizontal bar of TabItemView children built from TabItem data, in which one tab at a time
 * shows as pressed. init rebuilds the children and selects a tab by simulating a click. Every
 * click handler shares currentTabItemId and currentTabItemView with the container. A change of tab
 * unpresses the old view, presses the new one, notifies the listener and starts event logging
 * through EventManager.
 */
package elearning.common.framework.ui.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import elearning.common.config.features.model.TabItem;
import elearning.common.data.EventManager;

public class TabItemContainer extends LinearLayout
{
	private TabItemView currentTabItemView;
	/**
	 * Zero means no tab has been chosen yet, which makes init fall back to the default.
	 */
	public int currentTabItemId = 0;
	public int defaultTabItemId;
	
	private Context context;
	public OnTabChangedListener onTabChangedListener;
	
	public TabItemContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	public TabItemView getcurrentTabItemView() {
		return currentTabItemView;
	}
	
	public interface OnTabChangedListener
	{
		public void changed(int id);
	}
	
	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
		this.onTabChangedListener = onTabChangedListener;
	}
	
	public void loadDefault() {
		setPressed(defaultTabItemId);
	}
	
	public void setPressed(int id){
		for(int i = 0; i < getChildCount(); i++) {
			TabItemView tabItemView = (TabItemView) getChildAt(i);
			// Clicks every child with this id; an unknown id selects nothing.
			if(tabItemView.getId() == id) {
				tabItemView.performClick();
			}
		}
	}
	
	public void init(TabItem[] tabItems) {
		if (tabItems != null) {
			removeAllViews();
			
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			l.weight = 1;
			l.gravity = Gravity.CENTER;
			
			for(int i = 0; i < tabItems.length; i++) {
				TabItem tabItem = tabItems[i];
				TabItemView tabItemView = generateTabItemView(tabItem);
				// If several items are marked Default, the last one wins because later items
				// overwrite the id.
				if(tabItem.Default) {
					defaultTabItemId = tabItem.Id;
				}
				addView(tabItemView, l);
			}
			// Example: a first init with current 0 and default 2 clicks tab 2, so the listener
			// gets 2 and logging starts. A later init with current 2 only re-presses the new view
			// and does not notify.
			if (currentTabItemId == 0) {
				loadDefault();
			}else {
				setPressed(currentTabItemId);
			}
			
		}
	}
	
	private TabItemView generateTabItemView(TabItem tabItem) {
		TabItemView tabItemView = new TabItemView(context);
		tabItemView.setId(tabItem.Id);
		tabItemView.init(tabItem);
		
		tabItemView.setClickable(true);
		tabItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the TabItem set by TabItemView.init, so views must be initialized
				// before they are clicked.
				TabItem mTabItem = (TabItem) v.getTag();
				
				if (currentTabItemId == mTabItem.Id) {
					currentTabItemView = (TabItemView) v;
					currentTabItemView.pressed();
				}else{
					currentTabItemId = mTabItem.Id;
					if (currentTabItemView != null) {
						currentTabItemView.unpressed();
					}
					
					currentTabItemView = (TabItemView) v;
					currentTabItemView.pressed();
					
					if (onTabChangedListener != null)
					{
						onTabChangedListener.changed(mTabItem.Id);
					}
					
					collectInfo(currentTabItemId);
				}
					

			}
		});
		
		return tabItemView;
	}
	
	/**
	 * A new event list named after the id is always opened; only ids 1 and 2 also start a named
	 * event.
	 */
	private void collectInfo(int CurrentTabItem){			
		EventManager.getInstance().startNewEventList(""+CurrentTabItem);
		switch (CurrentTabItem)
		{						
			case 1:
				EventManager.getInstance().startEvent("study","major","");										
				break;
			case 2:
				EventManager.getInstance().startEvent("affairs",null,null);
				break;
		
		default:
			break;
		}
	}
}
