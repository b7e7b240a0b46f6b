/*
 * Checks BluetoothSendActivity with a shadow adapter reported as enabled. The send screen built
 * from a Book extra names the book's title. A discovery-finished broadcast, with no device found
 * before it, sets the not-found status.
 */
package com.elnoren.booktransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothSendActivityTest {

	@Test
	public void reportsThatNoDeviceWasFound() {
		// Set before the activity is built, so its setup sees an enabled adapter.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Book book = new Book();
		book.ssid = "1001";
		book.title = "Calculus";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothSendActivity.class).putExtra("book", book);
		// setup drives create, start and resume, so the layout exists, along with any receiver
		// registered in those steps.
		BluetoothSendActivity activity = Robolectric.buildActivity(BluetoothSendActivity.class, intent).setup().get();

		TextView bookText = (TextView) activity.findViewById(ResourceHelper.getId(activity, "book_on_send"));
		assertEquals("Send \"Calculus\" to", bookText.getText().toString());

		// No device-found broadcast comes first, so discovery ends with nothing found.
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// status is read.
		ShadowLooper.idleMainLooper();
		TextView status = (TextView) activity.findViewById(ResourceHelper.getId(activity, "bluetooth_status"));
		// Compared against the string resource instead of a literal, so the check holds whatever
		// the translation.
		assertEquals(activity.getString(ResourceHelper.getStringId(activity, "bluetooth_dev_not_found")), status.getText().toString());
	}
}
