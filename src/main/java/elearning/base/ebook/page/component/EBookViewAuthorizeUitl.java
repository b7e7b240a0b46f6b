/*
 * Opens a book by its type, first running an authorization step on a worker thread when the
 * current authorize state does not allow it. open stores the path, authorize asks
 * AuthorizeControler for the wanted type and posts 1 or 0 to openHandler, and on 1 the handler
 * calls open again with the stored path so the second pass finds the right state and opens the
 * book. showDlg offers to go to the activation screen for books that are not available yet.
 */
package elearning.base.ebook.page.component;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenlevex.lib.sdk.SSAPI;

import elearning.base.ebook.entity.AuthorizeControler;
import elearning.base.ebook.entity.EBook;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 图书点击 激活，阅读授权Uitl
 *
 */
public class EBookViewAuthorizeUitl {

	public Page parent;
	public CustomActivity customActivity;
	public EBook eBook;

	/**
	 * @param page		所属页面
	 * @param eBook		电子图书
	 */
	public EBookViewAuthorizeUitl(Page page, EBook eBook){
		this.parent = page;
		this.customActivity = page.customActivity;
		this.eBook = eBook;
	}

	/**
	 * Keeps the path from the last open call so the handler can replay open with it once
	 * authorization succeeds.
	 */
	private String filePath;

	/**
	 * Handles messages on the thread that created this util. On 0 it chooses the message by
	 * current connectivity, a network problem when offline and a service problem otherwise, and
	 * both tips send the user back from the parent page.
	 */
	private Handler openHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0: // 获取授权信息失败
				if (!NetworkReceiver.isNetworkAvailable()) { // 网络异常
					customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！",parent);
				} else { // 服务端异常
					customActivity.showTipsDialogWithGoBack("服务不可用，请稍后再试或联系晨光售后",parent);
				}
				break;
			case 1: // 获取授权信息成功，打开图书
				ToastUtil.toast(customActivity,"认证成功");
				open(filePath);
				break;
			}
		};
	};

	/**
	 * DELIVERY books open only when the state is exactly delivery, otherwise they request delivery
	 * authorization. PDZ books open in any state but unable. EPUB books go straight to FBReader
	 * with no check, and other types do nothing. Example: a PDZ book with state unable and no
	 * network asks for read authorization; if the state then becomes read, message 1 calls open
	 * again, the state is no longer unable, and the file opens.
	 */
	public final void open(String filePath) {
		this.filePath=filePath;
		if (eBook.ebookType == EBook.EBookType.DELIVERY) {
			if (AuthorizeControler.getInstance(customActivity)
					.getAuthorizeState() != AuthorizeControler.AuthorizeType.delivery) {
				authorize(AuthorizeControler.AuthorizeType.delivery);
			}else{
				SSAPI.ssOpenBookDeliverView(customActivity, eBook.dxid, eBook.bookKey);
			}
		} else if (eBook.ebookType == EBook.EBookType.PDZ) {
			if (AuthorizeControler.getInstance(customActivity)
					.getAuthorizeState() == AuthorizeControler.AuthorizeType.unable) {
				if (!NetworkReceiver.isNetworkAvailable()) {
					authorize(AuthorizeControler.AuthorizeType.read);
				}else{
					authorize(AuthorizeControler.AuthorizeType.delivery);
				}
			} else {
				// For PDZ books filePath must not be null, since new File(null) throws a
				// NullPointerException.
				Uri uri = Uri.fromFile(new File(filePath));
				SSAPI.ssOpenBook(customActivity, uri);
			}
		} else if (eBook.ebookType == EBook.EBookType.EPUB) {
			FBReader.set(filePath);
			FBReader.openBookActivity(customActivity, null, null);
		}
	}

	/**
	 * 抽象的认证方法
	 *
	 * @param type 认证类型 delivery 激活认证为激活授权；read 阅读认证 为阅读授权
	 */
	private void authorize(final AuthorizeControler.AuthorizeType  type){
		// Success is judged by reading the state back after authorize and comparing it with the
		// requested type, not by a return value. The loading view is shown before the call and
		// hidden after the result is posted.
		ThreadProvider.getInstance().scheduleTask(
				"open_authorize", new WorkerTask() {
					@Override
					public void run() {
						parent.showLoadingView("正在认证");
						AuthorizeControler.getInstance(customActivity).authorize(type);
						if (AuthorizeControler.getInstance(customActivity).getAuthorizeState() == type) {
							openHandler.sendEmptyMessage(1);
						} else {
							openHandler.sendEmptyMessage(0);
						}
						parent.hideLoadingView();
					}
				});
	}

	/**
	 * 激活提示框
	 */
	public void showDlg() {
		// Both buttons dismiss the dialog. The positive one first opens the activation screen.
		DialogUtil dialogUtil = new DialogUtil(customActivity);
		dialogUtil.setMessage("亲,需要先激活");
		dialogUtil.setPositiveButton("激  活");
		dialogUtil.setCancelButton("不激活");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				customActivity.gotoActiveActivity();
				dialog.dismiss();
			}
			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialogUtil.showDialog();
	}

}
