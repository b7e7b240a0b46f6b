/*
 * Loads the course's e-book list through the course logic and builds one row per book from it. The
 * request goes out with the session key and course id while a progress dialog shows. The reply
 * reaches handleStateMessage, which dismisses the dialog and rebuilds the container. Delivery
 * books get a DeliveryEBookView. Any other book gets an anonymous download row whose open and
 * click actions go through an authorizing util.
 */
package elearning.ebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.logic.ICourseLogic;
import elearning.ebook.manager.EBookViewAuthorizeUitl;
import elearning.ebook.model.EBook;
import elearning.ebook.view.BaseDownloadView;
import elearning.ebook.view.DeliveryEBookView;

import java.util.List;

import utils.base.util.dialog.ProgressDialog;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

/**
 * 电子教材: the course's e-books (module 106). File books get a download view (download, pause,
 * open: EPUB in the reader, PDZ once authorized); delivery books open in the reader library's
 * delivery view once authorized.
 */
public class EBookActivity extends BasicActivity {

    /**
     * The progress dialog that the book views show and dismiss while authorizing.
     */
    public ProgressDialog dialog;

    /**
     * Set in initLogics; loadEBooks needs it set before its first call.
     */
    private ICourseLogic mCourseLogic;
    private String mCourseId;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course id comes from the launching intent and is sent both in the bundle and as its
        // own argument.
        mCourseId = getIntent().getStringExtra("CourseId");
        mContainer = (LinearLayout) findViewById(R.id.ebook_container);
        loadEBooks();
    }

    private void loadEBooks() {
        // Kept in the field so handleStateMessage can dismiss it when the list arrives.
        dialog = showProgressDialog("获取教材信息");
        Bundle bundle = new Bundle();
        bundle.putString("SessionKey", CApplication.getSessionKey());
        bundle.putString("CourseId", mCourseId);
        mCourseLogic.getEBookList(bundle, mCourseId);
    }

    /**
     * Back from activation (request code 100): the books' availability may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            loadEBooks();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ebook;
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("ModuleName");
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        if (msg.what == 12299) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            List<EBook> eBooks = (List<EBook>) msg.obj;
            // A null or empty list returns before the container is cleared, so rows from an
            // earlier load stay on screen.
            if (eBooks == null || eBooks.isEmpty()) {
                showToast(isNetworkError() ? "网络状态异常，请稍后尝试" : "暂无教材");
                return;
            }
            // Clearing first keeps a reload from adding a second copy of every row.
            mContainer.removeAllViews();
            for (EBook eBook : eBooks) {
                View view;
                if (eBook.ebookType == EBook.EBookType.DELIVERY) {
                    view = new DeliveryEBookView(this, eBook);
                } else {
                    // File books open through the authorizing util, as delivery books do.
                    final EBook book = eBook;
                    // One util per book, shared by the row's open and click actions.
                    final EBookViewAuthorizeUitl util = new EBookViewAuthorizeUitl(this, eBook);
                    // The task is initialised with the book's URL and local path; open passes on
                    // the task's own file path.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(this).init(eBook.fileUrl, eBook.filePath);
                    BaseDownloadView fileView = new BaseDownloadView(this, eBook.name, downloadTask) {
                        @Override
                        public void open() {
                            util.open(downloadTask.filePath);
                        }

                        @Override
                        public void clickAction() {
                            // An unavailable book shows the util's dialog and skips the download
                            // row's own click handling.
                            if (!book.isAvailable) {
                                util.showDlg();
                            } else {
                                super.clickAction();
                            }
                        }
                    };
                    fileView.refersh();
                    view = fileView;
                }
                mContainer.addView(view);
            }
        }
    }
}
