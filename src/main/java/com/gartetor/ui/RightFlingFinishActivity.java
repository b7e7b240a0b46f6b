/*
 * Base activity that closes itself on a right swipe. Every touch event first goes through a
 * GestureDetector, whose listener calls ActivityAnimations.finishSlideOutRight on a swipe to the
 * right. Both back and finish apply the scale_in_left and slide_out_right transition after the
 * default handling. Subclasses can replace the detector through setGestureDetector.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.DefaultActivity;
import com.elnoren.core.ResourceHelper;

import unnamed.ActivityAnimations;
import unnamed.BaseGestureListener;

public class RightFlingFinishActivity extends DefaultActivity{
    protected GestureDetector gestureDetector;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setGestureDetector(new GestureDetector(this, 
        		new BaseGestureListener(this) {
					@Override
					public void onSwipeRight() {
						ActivityAnimations.finishSlideOutRight(RightFlingFinishActivity.this);
					}
				}));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// A gesture the detector consumes stops the event here, so the views never receive it. The
    	// detector must be set before the first touch, because it is used without a null check.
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
