/*
 * Vertical scroll view whose single child is a vertical LinearLayout, created lazily on the first
 * getContainer call; TreeNodeAdapter adds and removes rows there.
 */
package elearning.common.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.feifanuniv.elearningmain.R;

public class TreeView extends ScrollView {
    private LinearLayout container;

    public TreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeView(Context context) {
        // Without attributes, R.style.listview_exam is passed as the default style.
        super(context, null, R.style.listview_exam);
    }

    public LinearLayout getContainer() {
        if (container == null) {
            container = new LinearLayout(getContext());
            // 垂直方向
            container.setOrientation(LinearLayout.VERTICAL);
            addView(container);
        }
        return container;
    }

}
