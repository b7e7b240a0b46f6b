/*
 * Drives two dialogs from DialogUtils on a Robolectric activity. One is an action sheet built from
 * label and listener pairs, and the other is a progress dialog that can turn into a failure
 * notice. The sheet test reads row views straight from the sheet_items layout, and the progress
 * test advances the paused main looper to reach the delayed close.
 */
package utils.base.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SheetAndProgressDialogTest {

	@Test
	public void sheetReportsTheTappedItemAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both rows share this listener, so the recorded index is the only thing that tells them
		// apart.
		final List<Integer> taps = new ArrayList<Integer>();
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				taps.add(which);
			}
		};
		// Labels and listeners alternate: the first pair becomes row 0 and the second becomes row
		// 1.
		DialogUtils.showSheetDialog(activity, "拍照", listener, "相册", listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.sheet_items);
		assertEquals("相册", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		// Tapping row 1 reports 2, so the listener's index counts rows from one.
		assertEquals("[2]", taps.toString());
		// The sheet dismisses itself after reporting the tap.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressShowsTheFailureThenCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog dialog = DialogUtils.showProgressDialog(activity, "正在加载");
		// The failure does not close the dialog at once; first it swaps in the message and hides
		// the spinner.
		dialog.dismissWithFailure("加载失败");
		TextView message = (TextView) dialog.findViewById(R.id.progress_message);
		assertTrue(dialog.isShowing());
		assertEquals("加载失败", message.getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.progress_spinner).getVisibility());
		// Advancing the main looper's clock by two seconds runs the delayed dismissal; until then
		// the dialog stays showing, as checked above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(dialog.isShowing());
	}
}
