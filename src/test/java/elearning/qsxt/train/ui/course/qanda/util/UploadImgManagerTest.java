/*
 * Checks the picture sheet that showPicDialog opens on a Robolectric activity: the test taps the
 * sheet's second row and asks the activity shadow which activity was started for a result. Only
 * the gallery row is checked here, although a Uri is still passed in.
 */
package elearning.qsxt.train.ui.course.qanda.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J17/J18: adding a picture to a question or reply offers the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadImgManagerTest {

	@Test
	public void galleryItemPicksAnImageForTheAlbumRequest() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UploadImgManager.showPicDialog(activity, Uri.parse("file:///sdcard/DCIM/Camera/IMG.jpg"));
		// getLatestDialog returns the sheet just shown, so no other dialog may open between the
		// call above and this lookup.
		Dialog sheet = ShadowDialog.getLatestDialog();
		((LinearLayout) sheet.findViewById(R.id.sheet_items)).getChildAt(1).performClick();
		// Taking the next started-for-result intent also removes it from the shadow's queue.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
		// The request code must equal ALBUM for the result to reach the album branch.
		assertEquals(UploadImgManager.ALBUM, started.requestCode);
	}
}
