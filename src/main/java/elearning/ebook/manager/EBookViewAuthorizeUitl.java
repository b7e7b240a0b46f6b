/*
 * Opens an e-book in the viewer that matches its type, getting authorization first for delivery
 * and PDZ books. open records the file path and either launches the viewer or starts authorization
 * and returns false. Authorization runs as a ThreadProvider task that reports success as message 1
 * or failure as message 0 to openHandler. The handler closes the activity's progress dialog and,
 * on success, calls open again with the saved path. showDlg separately asks the user to activate
 * and starts ActiveActivity.
 */
package elearning.ebook.manager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenlevex.lib.sdk.SSAPI;

import elearning.base.login.active.activity.ActiveActivity;
import elearning.ebook.EBookActivity;
import elearning.ebook.model.AuthorizeControler;
import elearning.ebook.model.EBook;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

import utils.main.util.GotoCommand;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class EBookViewAuthorizeUitl {
	public EBookActivity eBookActivity;
	public EBook eBook;

	public EBookViewAuthorizeUitl(EBookActivity eBookActivity, EBook eBook) {
		this.eBookActivity = eBookActivity;
		this.eBook = eBook;
	}

	/**
	 * Kept so the handler can retry open with the same path after authorization succeeds.
	 */
	private String filePath;
	/**
	 * A Handler built without a Looper binds to the looper of the thread constructing this object,
	 * so that thread must have one for the handler to deliver the worker's messages.
	 */
	private Handler openHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			// The dialog is closed before the switch so it goes away on both success and failure.
			if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
				eBookActivity.dialog.dismiss();
			}

			switch (msg.what) {

			case 0:
				if (eBookActivity.isNetworkError())
					ToastUtil.toast(eBookActivity, "网络状态异常，请稍后尝试");
				else
					ToastUtil.toast(eBookActivity, "服务不可用，请稍后再试或联系示例售后");
				break;
			case 1:
				ToastUtil.toast(eBookActivity, "认证成功");
				// The retry checks the authorization state again; after a success the state
				// matches, so the book opens instead of starting another authorization.
				open(filePath);
				break;
			}
		}
	};

	/**
	 * Returns false only when authorization was started; otherwise the matching viewer is launched
	 * and true is returned.
	 */
	public final boolean open(String filePath) {
		this.filePath = filePath;
		if (eBook.ebookType == EBook.EBookType.PDF) {
			GotoCommand.gotoPdfActivity(eBookActivity, filePath, eBook.name);
		} else if (eBook.ebookType == EBook.EBookType.DELIVERY) {
			// Delivery books need exactly the delivery state; any other state, including read,
			// starts a delivery authorization, and no progress dialog is shown on this path.
			if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() != AuthorizeControler.AuthorizeType.delivery) {
				authorize(AuthorizeControler.AuthorizeType.delivery);
				return false;
			}
			SSAPI.ssOpenBookDeliverView(eBookActivity, eBook.dxid, eBook.bookKey);

		} else if (eBook.ebookType == EBook.EBookType.PDZ) {
			if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() == AuthorizeControler.AuthorizeType.unable) {
				if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
					eBookActivity.dialog.dismiss();
				}

				eBookActivity.dialog = eBookActivity.showProgressDialog("正在认证");
				// With a network error the read authorization is requested, otherwise the delivery
				// one.
				if (eBookActivity.isNetworkError())
					authorize(AuthorizeControler.AuthorizeType.read);
				else
					authorize(AuthorizeControler.AuthorizeType.delivery);
				return false;
			}

			// 下面是正常的pdz打开流程
			Uri uri = Uri.fromFile(new File(filePath));
			SSAPI.ssOpenBook(eBookActivity, uri);
			
		} else if (eBook.ebookType == EBook.EBookType.EPUB) {
			FBReader.set(filePath);
			FBReader.openBookActivity(eBookActivity, null, null);
		}

		return true;
	}
	
	private void authorize(final AuthorizeControler.AuthorizeType authorizeType) {
		// The task is named open_authorize. Success means the state after authorize equals the
		// requested type; any other state sends message 0.
		ThreadProvider.getInstance().scheduleTask("open_authorize", new WorkerTask() {
			@Override
			public void run() {
				AuthorizeControler.getInstance(eBookActivity).authorize(authorizeType);
				if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() == authorizeType) {
					openHandler.sendEmptyMessage(1);
				} else {
					openHandler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	public void showDlg(){
		DialogUtil activeDialog = new DialogUtil(eBookActivity);
		activeDialog.setMessage("亲,需要先激活");
		activeDialog.setPositiveButton("激  活");
		activeDialog.setCancelButton("不激活");
		activeDialog.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				Intent intent = new Intent(eBookActivity, ActiveActivity.class);
				// Request code 100 returns ActiveActivity's result to eBookActivity's
				// onActivityResult.
				eBookActivity.startActivityForResult(intent, 100);
				dialog.dismiss();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		activeDialog.showDialog();
	}
}
