/*
 * Shows the update prompt as a dialog and starts the APK download when the user accepts. One
 * shared instance reads the cached update from UpdateInfoManager when it is built, so an update
 * must already have been found by then. Closing or dismissing clears the shared instance, so the
 * next getInstance builds a fresh view with current info. Download progress is forwarded as
 * messages to a handler the caller supplies.
 */
package elearning.base.more.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

public class UpdateView {
	
	private static UpdateView instance;
	
	private Activity activity;
	
	private Dialog dialog;
	
	private UpdateInfo updateInfo;
	
	private TextView contentTv;
	
	private TextView updateTv;
	
	private ImageView closeImg;

	private IDownloadIndicator iDownloadIndicator;
	
	private Handler downLoadHandler;
	
	/**
	 * Keeps the first Activity given until the instance is cleared on close or dismiss.
	 */
	public static UpdateView getInstance(Activity context){
		if (instance == null) {
			instance = new UpdateView(context);
		}

		return instance;
	}
	
	public UpdateView(Activity activity) {
		this.activity = activity;
		// Read only here; showDialog uses this value and needs it non-null.
		updateInfo = UpdateInfoManager.getInstance(activity).getUpdateInfo();
	}
	
	public void setDownLoadHandler(Handler downLoadHandler){
		this.downLoadHandler = downLoadHandler;
	}
	
	/**
	 * Builds the view and dialog anew on each call, then setDialogLayout displays it.
	 */
	public void showDialog(){
		
		View view = LayoutInflater.from(activity).inflate(R.layout.update_view, null);

		contentTv = (TextView) view.findViewById(R.id.update_content);
		contentTv.setText(updateInfo.description);
		
		updateTv = (TextView) view.findViewById(R.id.update_function);
		updateTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				download();
				// The download keeps running after the dialog closes.
				dialog.dismiss();
			}			
		});
		
		closeImg = (ImageView)view.findViewById(R.id.close);
		closeImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				instance = null;
				dialog.dismiss();
			}			
		});
		
		dialog = new Dialog(activity, R.style.bubble_dialog); // 创建自定义样式dialog
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface d) {
				// Clears the shared instance only if it is still this view, so dismissing an old
				// dialog cannot drop a newer instance.
				if (instance == UpdateView.this) {
					instance = null;
				}
			}
		});
		setDialogLayout();
	}
	
	protected void setDialogLayout() { 
		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = activity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// A 1080-pixel-wide screen gives a 756-pixel dialog.
		lp.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		
		// Showing happens here, so showDialog relies on this call to make the dialog visible.
		dialog.show();
		
	}
	
	private void download(){
		
		iDownloadIndicator =  new IDownloadIndicator(){
			public void onProgressChanged(DownloadIndicator downloadIndicator) {
				
				Message msg = new Message();
				msg.obj = downloadIndicator;

				// Without a handler set, progress updates are dropped; the download call itself
				// does not depend on this.
				if(downLoadHandler!=null){
					downLoadHandler.sendMessage(msg);
				}
			}
		};
		UpdateInfo updateInfo = this.updateInfo;
		// Uses the task UpdateInfoManager prepared, under the same key as
		// UpdateInfo.isDownloading.
		DownloadUtil.getInstance(UpdateInfo.DOWNLOAD_KEY).downloadFile(this.updateInfo.getDownloadTask(), iDownloadIndicator);
	}
}
