/*
 * Shows the e-books of the current course as a vertical list of views. Focusing the page or
 * pressing the title bar's right element runs a background load through EBookManager. The UI
 * thread then either shows a tip dialog for an empty result or rebuilds the list. Views are cached
 * by ssid and type, so later loads reuse them and only refresh their data.
 */
package ebook.page;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.feifanuniv.elearningmain.R;

import ebook.entity.EBook;
import ebook.entity.EBookManager;
import ebook.page.component.DeliveryEBookView;
import ebook.page.component.NormalEbookView;

import elearning.base.common.App;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

import java.util.HashMap;
import java.util.List;

/**
 * 电子书页面
 */
public class EBookPage extends Page {

    private ScrollView scrollView;
    private LinearLayout container;
    /**
     * The key is the ssid followed by the type name, so "42" with DELIVERY gives "42DELIVERY". The
     * map is not cleared when the course changes.
     */
    private HashMap<String, View> ebookViewsMap = new HashMap<String, View>();
    private String courseId;

    public EBookPage(CustomActivity customActivity) {
        super(customActivity);
        title = "青书教材";
        titleBarStyle = new TitleBarStyle(title, 9, null);

        LayoutInflater.from(customActivity).inflate(R.layout.ebook, this);

        scrollView = (ScrollView) findViewById(R.id.ebook_scrollview);
        container = (LinearLayout) findViewById(R.id.ebook_container);
    }

    @Override
    public void receiveFocus() {
        // Only a course change resets the scroll position and clears the list; in either case the
        // list is loaded again.
        if (!TextUtils.equals(courseId, App.currentCourse.id)) {
            courseId = App.currentCourse.id;
            scrollView.scrollTo(0, 0);
            container.removeAllViews();
        }
        callback.run();
    }

    /**
     * doThread reads courseId when it runs, so each load uses the course set by the latest
     * receiveFocus.
     */
    private AsynCallback callback = new AsynCallback(EBookPage.class.getSimpleName() + "_" + courseId, new Handler()) {

        @SuppressWarnings("unchecked")
        @Override
        public void doThread() {
            showLoadingView("获取教材信息");
            List<EBook> result = (List<EBook>) new EBookManager(customActivity, courseId).getDataServerPriority(null);
            // Message 1 carries a non-empty list; a null or empty result sends 0.
            if (result != null && result.size() != 0) {
                sendMessage(1, result);
            } else {
                sendMessage(0);
            }
            hideLoadingView();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void doUI(int what, Object obj, Bundle bundle) {
            switch (what) {
                case 0:
                    // An empty result is reported as a network problem when offline and as no data
                    // otherwise; both dialogs take the user back.
                    if (!NetworkReceiver.isNetworkAvailable()) {
                        customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！", EBookPage.this);
                    } else {
                        customActivity.showTipsDialogWithGoBack("暂无数据", EBookPage.this);
                    }
                    break;
                case 1: {
                    List<EBook> result = (List<EBook>) obj;
                    initItemViews(result);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onRightElementPressed() {
        callback.run();
        return true;
    }

    private void initItemViews(List<EBook> eBooks) {
        // Cached views may still be attached from the last load, and Android refuses to add a view
        // that already has a parent, so they are detached first.
        container.removeAllViews();
        for (final EBook eBook : eBooks) {
            View eBookView = ebookViewsMap.get(eBook.ssid + eBook.ebookType);
            if (null == eBookView) {
                if (eBook.ebookType == EBook.EBookType.DELIVERY) {
                    eBookView = new DeliveryEBookView(EBookPage.this, eBook);
                } else {
                    // Only file books get a download task, built from their remote URL and local
                    // path.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(customActivity).init(eBook.fileUrl, eBook.filePath);
                    eBookView = new NormalEbookView(EBookPage.this, eBook, downloadTask);
                }
                ebookViewsMap.put(eBook.ssid + eBook.ebookType, eBookView);
            } else {
                // A reused view is given the newly parsed book so its display matches the latest
                // response.
                if (eBookView instanceof NormalEbookView) {
                    ((NormalEbookView) eBookView).refreshData(eBook);
                } else if (eBookView instanceof DeliveryEBookView) {
                    ((DeliveryEBookView) eBookView).refreshData(eBook);
                }
            }
            container.addView(eBookView);
        }
    }
}
