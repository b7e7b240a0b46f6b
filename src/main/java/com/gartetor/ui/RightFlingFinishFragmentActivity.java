/*
 * Fragment-hosting counterpart of RightFlingFinishActivity with the same behaviour. A
 * GestureDetector created in onCreate sees every touch first and finishes the activity with a
 * slide-out animation on a right swipe. Back and finish play the scale_in_left and slide_out_right
 * transition.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceHelper;

import unnamed.ActivityAnimations;
import unnamed.BaseGestureListener;

public class RightFlingFinishFragmentActivity extends DefaultFragmentActivity{
    protected GestureDetector gestureDetector;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setGestureDetector(new GestureDetector(this, 
        		new BaseGestureListener(this) {
					@Override
					public void onSwipeRight() {
						ActivityAnimations.finishSlideOutRight(RightFlingFinishFragmentActivity.this);
					}
				}));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Returning true for a consumed gesture keeps the event out of normal dispatch to views
    	// and fragments. The detector is used without a null check, so it must be set before
    	// touches arrive.
    	if (getGestureDetector().onTouchEvent(ev)) {
			return true;
		}
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish so that it replaces the default exit
		// animation; onBackPressed does the same after the default back handling.
		overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
