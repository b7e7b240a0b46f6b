package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class OutsideTapListener extends BaseGestureListener {

    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;

    public static final int THRESHOLD = 100;

    private Context context;

    public OutsideTapListener(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean onOutsideTap() {
        // The default handles nothing. Subclasses override this to react to outside taps.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isTapOutside(e.getX(), e.getY())) {
            return onOutsideTap();
        }
        return super.onSingleTapUp(e);
    }

    private boolean isTapOutside(float x, float y) {
        int[] activitySize = getActivitySize(context);
        // The bounds are exclusive, so taps exactly on an edge or at zero count as outside.
        return !(x > 0 && x < activitySize[0] && y > 0 && y < activitySize[1]);
    }

    private int[] getActivitySize(Context context) {
        int[] activitySize = new int[2];
        int screenHeightInPx = ScreenUtil.getScreenHeight(context);
        int screenWidthInPx = ScreenUtil.getScreenWidth(context);
        // The box is two thirds of the short side wide and half the long side tall. For example,
        // 1080x1920 gives 720x960.
        if (screenHeightInPx > screenWidthInPx) {
            activitySize[0] = 2 * screenWidthInPx / 3;
            activitySize[1] = screenHeightInPx / 2;
        } else {
            activitySize[0] = 2 * screenHeightInPx / 3;
            activitySize[1] = screenWidthInPx / 2;
        }
        return activitySize;
    }
}
