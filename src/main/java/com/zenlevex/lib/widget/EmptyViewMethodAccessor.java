/*
 * Contract for views that accept a separate view to show when they are empty.
 */
package com.zenlevex.lib.widget;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
