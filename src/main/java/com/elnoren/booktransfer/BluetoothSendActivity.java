/*
 * Sends a book over Bluetooth from a dialog-like screen that lists devices nearby. onCreate reads
 * the book from the intent, builds a handler for status codes, and checks the adapter, asking the
 * user to turn it on when needed. Once Bluetooth is on, discovery begins and a receiver collects
 * found devices, keeping one per address; when discovery ends it posts code 2 so the list is
 * shown. Tapping a device stores a sender task, and handler code 3 runs that task on its own
 * thread and closes the screen. A tap on the dim area outside the send panel plays a closing
 * animation and finishes shortly after.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothSendActivity extends Activity {
	
	private Context			context;
	private Book			book;
	private BookSendTask	sendTask;
	private Handler			handler;
	/**
	 * Found devices, one per address; stays null until the first device is found, which the list
	 * code checks for.
	 */
	private List<BluetoothDevice> devices;
	private static final String LOG_TAG = "BluetoothSendActivity";
	
	private TextView		bookText, statusText;
	private ProgressBar		progressBar;
	private ListView		deviceList;
	
	private BluetoothAdapter bluetoothAdapter;
	private BroadcastReceiver	discoveryReceiver;
	private static final int 				REQUEST_ENABLE_BLUETOOTH = 0;
	private LinearLayout rootLayout;
	private LinearLayout sendLayout;
	private LinearLayout tipLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_bluetooth_send"));
		
		initViews();
		
		Intent intent = getIntent();
		// The layout text is a format pattern into which the book title is placed.
		book = (Book) intent.getExtras().getSerializable("book");
		
		String booksend = bookText.getText().toString();
		bookText.setText(String.format(booksend, book.title));
		
		// The handler maps integer codes to UI steps: 1 and 2 report the end of a search, 3 starts
		// the send, 4 and 5 report a failed connection, with 5 also closing the screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 未发现蓝牙设备
					progressBar.setVisibility(View.INVISIBLE);
					statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_dev_not_found"));
					break;
					
				case 2:// 蓝牙设备搜索结束
					showDeviceList();
					break;
				case 3:
					/*send File*/
					new Thread(sendTask).start();
					finish();
					break;
				case 4:
					showConnectFailed();
					break;
				case 5:
					Toast toast = Toast.makeText(BluetoothSendActivity.this,ResourceHelper.getResourceId(context, "string", "bluetooth_connect_fail"), 1);
					toast.show();
					Log.d(LOG_TAG, "show Toast!");
					finish();
					break;
				}
			}
		};
		
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				// Masking the action drops the pointer index, so ACTION_UP matches for any
				// pointer.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					if (id == ResourceHelper.getResourceId(BluetoothSendActivity.this, "id", "ll_bs")) {
						float x = event.getX(), y = event.getY();
						boolean notColseFileSendWidow = isInside(x, y, sendLayout);
						Log.d(LOG_TAG, "notColseFileSendWidow:"
								+ notColseFileSendWidow);
						// A release inside the send panel leaves the screen open; outside it, the
						// close animation runs first and finish follows after 450 ms.
						if (notColseFileSendWidow == false) {
							TimerTask task = new TimerTask() {

								public void run() {
									finish();
								};
							};

							Timer timer = new Timer();
							startCloseAnimation();
							timer.schedule(task, 450);
						}
					}
					break;
				default:
					break;
				}
				// Returning true consumes every touch on the root layout, including those that do
				// not close it.
				return true;
			}
			private boolean isInside(float x, float y, View v) {
				// Touch coordinates are in the root layout's space, while the panel's edges are
				// relative to its parent. The comparisons are strict, so a touch exactly on an
				// edge counts as outside.
				return x > v.getLeft() && x < v.getRight() && y > v.getTop()
						&& y < v.getBottom();
			}
			private void startCloseAnimation() {
				Animation closeSlideUpAnim = AnimationUtils
						.loadAnimation(
								BluetoothSendActivity.this,
								ResourceHelper.getResourceId(context, "anim",
										"recent_finish"));
				sendLayout.startAnimation(closeSlideUpAnim);
			}
		});
		
		checkBluetooth();
	}
	
	private void initViews() {
		bookText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "book_on_send"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_pro"));
		statusText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_status"));
		tipLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_tip"));
		deviceList = (ListView) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_list"));	
		rootLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_bs"));
		sendLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_booksend"));
	}
	
	/**
	 * Handles three cases: no adapter shows a message, a disabled adapter asks the user to turn it
	 * on (continued in onActivityResult), and an enabled one starts discovery at once.
	 */
	private void checkBluetooth() {
		// 检测蓝牙
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_not_found"));
		} else if (!bluetoothAdapter.isEnabled()) {
			Intent enabler = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enabler, REQUEST_ENABLE_BLUETOOTH);
		} else {
			startDiscovery();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
			// Checks the adapter's actual state rather than resultCode, so discovery starts only
			// if Bluetooth really ended up on.
			if (bluetoothAdapter.isEnabled()) {
				startDiscovery();
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_open_fail"));
			}
		}
	}
	
	private void startDiscovery() {
		statusText.setText(ResourceHelper.getResourceId(context, "string", "search_bluetooth"));
		// Skips the call if a scan is already running, but the receiver below is still registered
		// to collect its results.
		if (!bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.startDiscovery();
		}
		
		IntentFilter itf = new IntentFilter();
		itf.addAction(BluetoothDevice.ACTION_FOUND);
		itf.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		discoveryReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = (BluetoothDevice) intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					Log.v(LOG_TAG, "find device:" + device.getName()
							+ device.getAddress());
					if (devices == null) {
						devices = new ArrayList<BluetoothDevice>();
					}
					// replace an earlier entry of the same device
					List<BluetoothDevice> bdNeedRemoved = new ArrayList<BluetoothDevice>();
					for (BluetoothDevice bd : devices) {
						if (bd.getAddress().equals(device.getAddress())) {
							bdNeedRemoved.add(bd);
						}
					}
					devices.removeAll(bdNeedRemoved);
					devices.add(device);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					Log.v(LOG_TAG, "find device over!");
					// The receiver unregisters itself once the scan ends, before asking the
					// handler to show the list.
					unregisterReceiver(this);
					handler.sendEmptyMessage(2);
				}
			}
		};
		registerReceiver(discoveryReceiver, itf);
	}
	
	private void showDeviceList() {
		Log.d(LOG_TAG, "showBtDevList()");
		if (devices != null && !devices.isEmpty()) {
			tipLayout.setVisibility(View.GONE);
			deviceList.setVisibility(View.VISIBLE);
			DeviceListAdapter bua = new DeviceListAdapter();
			deviceList.setAdapter(bua);
			deviceList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Positions map straight onto devices because the adapter reads the
							// same list.
							connectDevice(devices.get(position));
						}
					});
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_dev_not_found"));
		}
	}
	
	private void connectDevice(BluetoothDevice device) {
		Log.d(LOG_TAG, "devName:" + device.getName());
		// This only builds the sender with the handler it can report through; nothing is sent
		// here.
		sendTask = new BluetoothFileSender(device, book, this, handler);
	}
	
	private void showConnectFailed() {
		Toast.makeText(this, ResourceHelper.getResourceId(context, "string", "bluetooth_connect_fail"), Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onDestroy() {
		if (discoveryReceiver != null) {
			// The receiver may already have unregistered itself when discovery finished, and
			// unregistering twice throws, so the error is swallowed.
			try {
				unregisterReceiver(discoveryReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
	

	/**
	 * Reads the activity's devices list directly on each call, so it reflects the list as it
	 * stands at display time.
	 */
	class DeviceListAdapter extends BaseAdapter {

		public DeviceListAdapter() {
		}

		public int getCount() {
			return devices.size();
		}

		public Object getItem(int position) {
			return devices.get(position);
		}

		public long getItemId(int position) {
			// All rows report id 0, so the row position is what identifies a device.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only otherwise.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(
						ResourceHelper.getResourceId(parent.getContext(), "layout", "file_send_item"),
						null);
			}
			
			TextView tv = (TextView)convertView.findViewById(ResourceHelper.getResourceId(BluetoothSendActivity.this, "id", "tv_item"));
			tv.setText(devices.get(position).getName());

			return convertView;
		}

	}
}
