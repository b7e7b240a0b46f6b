/*
 * Single-choice group whose buttons may sit inside nested rows. check walks the whole subtree,
 * turns on the CompoundButton that has the given id, turns off every other one, and then records
 * the id.
 */
package elearning.base.course.homework.zgdz.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 可以分行排列按钮的单选组：按钮可以放在子布局（行）中，check(id)选中该id的按钮并取消组内其他按钮
 */
public class MyRadioGroup extends LinearLayout {
	/**
	 * -1 until the first check; only check writes this field, so a button toggled some other way
	 * leaves it unchanged.
	 */
	private int mCheckedId = -1;
	// 改变按钮状态时会回调按钮的监听，监听中再次调用check时直接返回
	private boolean mProtectFromCheckedChange = false;

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void check(int id) {
		if (mProtectFromCheckedChange) {
			return;
		}
		mProtectFromCheckedChange = true;
		setCheckedState(this, id);
		mProtectFromCheckedChange = false;
		// Recorded even when no button carries this id.
		mCheckedId = id;
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	/**
	 * Searches depth-first; any CompoundButton, checkboxes included, is set, and any other
	 * ViewGroup is searched. Views without an id report -1, so check(-1) turns all of them on.
	 */
	private void setCheckedState(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setChecked(child.getId() == id);
			} else if (child instanceof ViewGroup) {
				setCheckedState((ViewGroup) child, id);
			}
		}
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
