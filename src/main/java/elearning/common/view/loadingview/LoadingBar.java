/*
 * A ProgressBar switched to indeterminate mode at construction. Only the code constructor exists.
 */
package elearning.common.view.loadingview;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的转圈进度
 */
public class LoadingBar extends ProgressBar {

	public LoadingBar(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
