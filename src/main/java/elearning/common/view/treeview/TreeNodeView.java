/*
 * Base row view for the tree; subclasses may override the empty didViewShown hook to refresh the
 * row each time the adapter re-adds it.
 */
package elearning.common.view.treeview;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class TreeNodeView extends RelativeLayout {

    public TreeNodeView(Context context) {
        super(context);
    }

    // 被TreeNodeAdapter.getView(),返回后调用,
    // 代表这个view被adapter赋值,准备显示在树的位置
    public void didViewShown() {
    }

}
