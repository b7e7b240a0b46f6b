/*
 * Holds a width, height and density that are fixed at construction. The no-argument constructor
 * reads the system display metrics, and the other asks ScreenUtil about the given activity. There
 * are no setters, so the values never change afterwards.
 */
package utils.base.util.screenparams;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import unnamed.ScreenUtil;

/**
 * Screen size in pixels and density, taken from the activity, or from the system display when
 * no activity has stored its own.
 */
public class ScreenParams {
  private int width;
  private int height;
  private float density;

  public ScreenParams() {
    // Resources.getSystem() needs no context, so this constructor works without an activity.
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    width = metrics.widthPixels;
    height = metrics.heightPixels;
    density = metrics.density;
  }

  public ScreenParams(Activity activity) {
    width = ScreenUtil.getScreenWidth(activity);
    height = ScreenUtil.getScreenHeight(activity);
    density = ScreenUtil.getDensity(activity);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public float getDensity() {
    return density;
  }
}
