/*
 * Bulletin-board list rows extend this layout. It supplies a grey background that darkens as lvl
 * grows and turns light grey while pressed, a tint filter for whatever background is set, and a
 * title width taken from the screen width.
 */
package elearning.base.common.view.bbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.RelativeLayout;

import elearning.base.common.App;

public class ListViewItem extends RelativeLayout {
	
	protected static final int RGB_UNIT_VALUE_CONTENT = 8;//背景颜色的单位值

	public ListViewItem(Context context) {
		super(context);
	}
	
	/**
	 * The matrix adds 70 to red and 50 to green and leaves blue and alpha unchanged, so a grey row
	 * shifts warm. A background must already be set before this is called.
	 */
	public void missCheckedState(){
		ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] { 1, 0, 0, 0, 70, 0, 1, 0, 0, 50, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 });
        this.getBackground().setColorFilter(new ColorMatrixColorFilter(cm));
	}
	
	/**
	 * For example, on a 1080-pixel-wide screen this gives 540 for DZKD and 440 otherwise.
	 */
	public static int getBBSItemViewTitleLength(){
		if(App.SchoolType.DZKD == App.schoolType){
			return (App.screenWidth / 2);
		}
		return (App.screenWidth / 2)-100;
	}
	
	protected Drawable getContentBackground(int lvl){
		
		/*
		 * 获得灰度颜色
		 */
		int temp = (255 - lvl * RGB_UNIT_VALUE_CONTENT);
		/*
		 * 帖子的背景
		 */
		StateListDrawable bg = new StateListDrawable();
		
		ShapeDrawable normal = new ShapeDrawable(new RectShape());
		normal.getPaint().setColor(Color.argb(255, temp, temp, temp));
		
		ShapeDrawable preesed = new ShapeDrawable(new RectShape());
		preesed.getPaint().setColor(Color.parseColor("#C8C8C8"));
		
		/*
		 * FIXME 0 <= lvl <= 31
		 */
		bg.addState(new int[] { android.R.attr.state_pressed },preesed);
		// This state is added after the pressed one because the first matching entry wins, so a
		// row that is both pressed and enabled shows #C8C8C8.
		bg.addState(new int[] { android.R.attr.state_enabled },normal);
		
		return bg;
		
	}
	

}
