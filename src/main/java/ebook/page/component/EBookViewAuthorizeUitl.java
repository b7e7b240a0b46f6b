/*
 * Decides how an e-book is opened and runs any authorization it needs first. open branches on the
 * book type: DELIVERY and PDZ books check the shared AuthorizeControler state, and if that state
 * does not allow opening they call authorize, which runs as a scheduled worker task and reports
 * back through openHandler. On success the handler calls open again with the saved filePath, so
 * the second pass finds the new state and opens the book. On failure it shows a tips dialog that
 * goes back from the parent page. EPUB books skip authorization and open directly in FBReader.
 */
package ebook.page.component;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenlevex.lib.sdk.SSAPI;

import ebook.entity.AuthorizeControler;
import ebook.entity.EBook;

import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

public class EBookViewAuthorizeUitl {

    public Page parent;
    public CustomActivity customActivity;
    public EBook eBook;
    /**
     * Kept between calls so that the retry after a successful authorization opens the same file.
     */
    private String filePath;
    /**
     * Built without a looper argument, so it is bound to the looper of the thread that creates
     * this object. Message 1 means authorization succeeded and 0 means it failed. For 0, the tip
     * chosen depends on whether the network is available when the message is handled.
     */
    private Handler openHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!NetworkReceiver.isNetworkAvailable()) {
                        customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！", parent);
                    }else {
                        customActivity.showTipsDialogWithGoBack("服务不可用，请稍后再试或联系示例售后", parent);
                    }
                    break;
                case 1:
                    ToastUtil.toast(customActivity, "认证成功");
                    open(filePath);
                    break;
            }
        }
    };

    public EBookViewAuthorizeUitl(Page parent, EBook eBook) {
        this.parent = parent;
        this.customActivity = parent.customActivity;
        this.eBook = eBook;
    }

    public final void open(String filePath) {
        this.filePath = filePath;
        if (eBook.ebookType == EBook.EBookType.DELIVERY) {
            // Delivery books need exactly the delivery state; any other state, including read,
            // triggers delivery authorization.
            if (AuthorizeControler.getInstance(customActivity).getAuthorizeState() != AuthorizeControler.AuthorizeType.delivery) {
                authorize(AuthorizeControler.AuthorizeType.delivery);
            } else {
                SSAPI.ssOpenBookDeliverView(customActivity, eBook.dxid, eBook.bookKey);
            }
        }
        else if (eBook.ebookType == EBook.EBookType.PDZ) {
            // PDZ books accept any state other than unable. Offline, only read authorization is
            // requested, so the state becomes read and the retry then opens the local file.
            if (AuthorizeControler.getInstance(customActivity).getAuthorizeState() == AuthorizeControler.AuthorizeType.unable) {
                if (!NetworkReceiver.isNetworkAvailable()) {//无网络时认证为浏览
                    authorize(AuthorizeControler.AuthorizeType.read);
                }else {
                    authorize(AuthorizeControler.AuthorizeType.delivery);
                }
            } else {
                Uri uri = Uri.fromFile(new File(filePath));
                SSAPI.ssOpenBook(customActivity, uri);
            }
        }
        else if (eBook.ebookType == EBook.EBookType.EPUB) {

            FBReader.set(filePath);
            FBReader.openBookActivity(customActivity, null, null);
        }
    }

    private void authorize(final AuthorizeControler.AuthorizeType authorizeType) {
        ThreadProvider.getInstance().scheduleTask("open_authorize", new WorkerTask() {
            @Override
            public void run() {
                parent.showLoadingView("正在认证");
                AuthorizeControler.getInstance(customActivity).authorize(authorizeType);
                // Success is judged by re-reading the state after authorize returns, so a call
                // that leaves any other state is reported as a failure.
                if (AuthorizeControler.getInstance(customActivity).getAuthorizeState() == authorizeType) {
                    openHandler.sendEmptyMessage(1);
                } else {
                    openHandler.sendEmptyMessage(0);
                }
                parent.hideLoadingView();
            }
        });

    }

    public void showDlg() {
        DialogUtil dialog = new DialogUtil(customActivity);
        dialog.setMessage("亲,需要先激活");
        dialog.setPositiveButton("激  活");
        dialog.setCancelButton("不激活");
        dialog.setDialogListener(new DialogListener() {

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
        dialog.showDialog();
    }

}
