/*
 * Checks that without an accepted licence the delivery paths stop. certify returns false for the
 * key used here, after which the SSAPI entry point starts no activity. Both
 * DocumentTransferActivity and BookShelf then finish during creation and toast the
 * unsanctioned-certificate message.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elnoren.bookshelf.BookShelf;
import com.zenlevex.lib.sdk.TestReaderApplication;
import com.gartetor.certification.CertificationManager;
import com.zenlevex.lib.sdk.SSAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestReaderApplication.class)
public class DocumentTransferActivityTest {

	@Test
	public void deliveryStopsAtTheRefusedLicence() {
		Application app = RuntimeEnvironment.getApplication();
		// The key is refused, so the app stays uncertified for every check that follows.
		assertFalse(CertificationManager.certify(app, "any-key", 1));
		SSAPI.ssOpenBookDeliverView(app, "12345", "abc");
		// getNextStartedActivity returns null when no intent was started.
		assertNull(shadowOf(app).getNextStartedActivity());

		Intent intent = new Intent(app, DocumentTransferActivity.class).putExtra("ssId", "12345").putExtra("d", "abc");
		// Also built directly with the same extras, to test the activity's own check and not only
		// the SSAPI gate.
		DocumentTransferActivity activity = Robolectric.buildActivity(DocumentTransferActivity.class, intent).setup().get();

		assertTrue(activity.isFinishing());
		// The expected text is resolved by name from the string resources, so the check follows
		// whatever the resource holds.
		assertEquals(app.getString(app.getResources().getIdentifier("lib_core_certificate_unsanctioned", "string",
				app.getPackageName())), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookShelfStartedDirectlyClosesAtTheRefusedLicence() {
		Application app = RuntimeEnvironment.getApplication();
		// as on Android, a screen that finishes in onCreate goes no further
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class).create().get();

		// The activity is already finishing right after create; no later lifecycle step is driven.
		assertTrue(shelf.isFinishing());
		assertEquals(app.getString(app.getResources().getIdentifier("lib_core_certificate_unsanctioned", "string",
				app.getPackageName())), ShadowToast.getTextOfLatestToast());
	}
}
