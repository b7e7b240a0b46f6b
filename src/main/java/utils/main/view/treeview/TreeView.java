/*
 * Vertical scroll view whose single child is a lazily created LinearLayout; the adapter fills that
 * container with rows and scrolls this view to them.
 */
package utils.main.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.feifanuniv.elearningmain.R;

public class TreeView extends ScrollView{

	public TreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TreeView(Context context) {
		super(context, null, R.style.listview_exam);
	}
	
	private LinearLayout container ;
	public LinearLayout getContainer(){
		// Created and added only on the first call, since a ScrollView may host just one direct
		// child.
		if(container == null){
			container = new LinearLayout(this.getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			this.addView(container);
		}
		return container;
	}
	
	
	
	
}
