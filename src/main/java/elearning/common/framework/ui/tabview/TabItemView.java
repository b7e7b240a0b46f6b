/*
 * One tab cell that inflates its icon and label layout into itself and switches between the normal
 * and pressed icon, text color and background taken from its TabItem. init must run before pressed
 * or unpressed, because it sets the item and finds the child views they use.
 */
package elearning.common.framework.ui.tabview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.config.features.model.TabItem;

public class TabItemView extends RelativeLayout {

	private TabItem tabItem;
	private TextView textView;
	private ImageView icon;
	
	public Context context;
	
	public String getName(){
		// Returns an empty string when init has not run yet.
		return textView!=null&&textView.getText()!=null?(String)textView.getText():"";
	}
	
	public TabItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void init(TabItem tabItem){
		this.tabItem = tabItem;
		// TabItemContainer's click listener reads this tag back to get the item's id.
		setTag(this.tabItem);
		
		LayoutInflater.from(context).inflate(R.layout.tabitem,this);
		
		icon = (ImageView) findViewById(R.id.tabitem_icon);
		icon.setImageResource(tabItem.resIcon);
		
		textView = (TextView) findViewById(R.id.tabitem_text);
		textView.setText(tabItem.Name);
		textView.setTextColor(getResources().getColor(tabItem.resTextColor));
		
		if (isPortrait())
		{}
		
		// init ends in the normal look, so a new tab stays unpressed until it is selected.
		unpressed();
	}
	
	public void pressed(){
		
		icon.setImageResource(tabItem.resIconPressed);
		textView.setTextColor(getResources().getColor(tabItem.resTextColorPressed));
		
		setBackgroundColor(getResources().getColor(tabItem.resBgPressed));
	}
	
	public void unpressed(){
		
		icon.setImageResource(tabItem.resIcon);
		textView.setTextColor(getResources().getColor(tabItem.resTextColor));
		
		setBackgroundColor(getResources().getColor(tabItem.resBg));
	}
	
	private boolean isPortrait() {
		Configuration newConfig = getResources().getConfiguration();
		return newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
