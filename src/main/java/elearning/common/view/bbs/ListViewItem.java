/*
 * Gives board list rows a shared base view. It can tint the row's current background with a color
 * matrix, work out a title width from the screen width and the school type, and build a
 * pressed/normal background whose gray darkens with a nesting level.
 */
package elearning.common.view.bbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.RelativeLayout;

import elearning.common.App;

public class ListViewItem extends RelativeLayout
{
	protected static final int RGB_UNIT_VALUE_CONTENT = 8;
	
	public ListViewItem(Context context)
	{
		super(context);
	}

	public void missCheckedState()
	{
		ColorMatrix cm = new ColorMatrix();
		// The matrix keeps each channel as it is and adds 70 to red and 50 to green, so the
		// background gets a fixed warm tint. The background must already be set, since
		// getBackground() is used directly.
		cm.set( new float[]{ 1, 0, 0, 0, 70, 0, 1, 0, 0, 50, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 } );
		getBackground().setColorFilter( new ColorMatrixColorFilter( cm ) );
	}
	
	public static int getBBSItemViewTitleLength()
	{
		// For a 1080-pixel-wide screen this gives 540 for the DZKD school type and 440 for every
		// other type.
		return App.SchoolType.DZKD == App.schoolType ? (App.getScreenParams().getWidth() / 2) : (App.getScreenParams()
				.getWidth() / 2 - 100);
	}
	
	protected Drawable getContentBackground(int lvl)
	{
		// Each level darkens the gray by 8 per channel: level 0 gives 255 (white), and level 2
		// gives 255 - 16 = 239.
		int temp = 0xFF - lvl  * RGB_UNIT_VALUE_CONTENT;//规则颜色梯度
		StateListDrawable bg = new StateListDrawable();
		ShapeDrawable normal = new ShapeDrawable(new RectShape());
		normal.getPaint().setColor(Color.argb(0xFF, temp, temp, temp));
		ShapeDrawable preesed = new ShapeDrawable(new RectShape());
		preesed.getPaint().setColor(Color.parseColor("#C8C8C8"));
		// The pressed entry is added first because StateListDrawable uses the first entry that
		// matches, and a pressed row is also enabled. In the other order the pressed color would
		// never show.
		bg.addState( new int[]{ android.R.attr.state_pressed }, preesed );
		bg.addState( new int[]{ android.R.attr.state_enabled }, normal );
		return bg;
	}
}
