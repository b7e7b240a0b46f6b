/*
 * The constructor's thread and run() share the socket field, and run() writes to that socket, so
 * it must be called only after message 3. run() registers a receiver for stop requests and streams
 * the file in 8 KB chunks. Its finally block always closes the file and socket and unregisters the
 * receiver, and the final status broadcast comes last. cancelled is volatile because the receiver
 * sets it on the main thread while run() reads it on the sending thread.
 */
package com.elnoren.booktransfer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.document.Book;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Sends a book's file to a Bluetooth device over a serial-port (RFCOMM) socket: the book's ssid,
 * title and length, then its bytes. Connecting starts at once on a thread and posts 3 to the
 * handler when connected, 4 when the connection fails and 5 when no socket can be opened; run()
 * sends, reporting progress with "com.elnoren.showtransferprogress" broadcasts (13 progress,
 * 12 done, 14 stopped) and stopping on a "com.elnoren.sendcontrol" broadcast for this book.
 */
public class BluetoothFileSender implements BookSendTask {
	/**
	 * The service record UUID used to create the socket; the receiving side must listen on the
	 * same one.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Book book;
	private final Context context;
	private BluetoothSocket socket;
	private volatile boolean cancelled;

	public BluetoothFileSender(final BluetoothDevice device, Book book, Context context, final Handler handler) {
		this.book = book;
		// The application context is kept so the receiver and broadcasts are not tied to a screen
		// that may close during the transfer.
		this.context = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
				} catch (Exception e) {
					// Any failure while creating the socket ends the thread with 5 and leaves
					// socket null.
					handler.sendEmptyMessage(5);
					return;
				}
				try {
					socket.connect();
					handler.sendEmptyMessage(3);
				} catch (IOException e) {
					// A failed connect closes the half-open socket before reporting 4.
					close();
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	@Override
	public void run() {
		BroadcastReceiver control = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Only op 11 with a matching, non-null ssid stops this sender; stop requests for
				// other books are ignored.
				if (intent.getIntExtra("op", -1) == 11 && book.ssid != null
						&& book.ssid.equals(intent.getStringExtra("ssid"))) {
					cancelled = true;
				}
			}
		};
		// The receiver is not exported, so only broadcasts from inside this app can stop the
		// transfer.
		context.registerReceiver(control, new IntentFilter("com.elnoren.sendcontrol"), Context.RECEIVER_NOT_EXPORTED);
		ProgressInfo info = new ProgressInfo();
		info.ssid = book.ssid;
		info.title = book.title;
		info.direction = ProgressInfo.DIRECTION_SEND;
		File file = new File(book.bookPath);
		info.total = file.length();
		// 14 is the default, so a cancelled or failed transfer both end as stopped; only a full
		// read without cancellation sets 12.
		int op = 14;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// writeUTF writes a two-byte length and then modified UTF-8, so the receiver must read
			// ssid and title with readUTF and then the eight-byte length, in that order. Null
			// fields are sent as empty strings.
			out.writeUTF(book.ssid == null ? "" : book.ssid);
			out.writeUTF(book.title == null ? "" : book.title);
			out.writeLong(info.total);
			byte[] buf = new byte[8192];
			int n;
			// The cancel flag is checked before each read, so a stop takes effect after at most
			// one more chunk. For example, a 20000-byte file goes as 8192, 8192 and 3616 bytes,
			// reporting 40, 81 and 100 percent.
			while (!cancelled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				info.transferred += n;
				report(13, info);
			}
			out.flush();
			if (!cancelled) {
				op = 12;
			}
		} catch (IOException e) {
			op = 14;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// Closing here covers every exit, including an IOException in the middle of the
			// stream.
			close();
			context.unregisterReceiver(control);
		}
		// The final status goes out after cleanup, so listeners see it only once the socket is
		// closed.
		report(op, info);
	}

	private void report(int op, ProgressInfo info) {
		Intent intent = new Intent("com.elnoren.showtransferprogress");
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		Bundle extras = new Bundle();
		extras.putInt("op", op);
		extras.putSerializable("pInfo", info);
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}

	private void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
