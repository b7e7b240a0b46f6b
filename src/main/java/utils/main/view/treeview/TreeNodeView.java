/*
 * Base row view for a tree node; didViewShown is an empty hook the adapter calls every time the
 * row is rendered.
 */
package utils.main.view.treeview;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class TreeNodeView extends RelativeLayout{

	public TreeNodeView(Context context) {
		super(context);
	}
	public void didViewShown(){}
	
}
