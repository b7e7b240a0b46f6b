/*
 * Shows the current course's e-book list as a vertical stack of views. Each time the page gains
 * focus, or the right title bar element is pressed, the callback loads the list on a worker
 * thread, server first. It then builds or refreshes one view per book on the UI thread. Views are
 * cached per book and type in ebookViewsMap, so reloading reuses them instead of creating new
 * download tasks.
 */
package elearning.base.ebook.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.feifanuniv.elearningmain.R;

import elearning.base.ebook.entity.EBook;
import elearning.base.ebook.entity.EBookManager;
import elearning.base.ebook.page.component.DeliveryEBookView;
import elearning.base.ebook.page.component.NormalEbookView;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.HashMap;
import java.util.List;

import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

public class EBookPage extends Page {

    private ScrollView scrollView;
    private LinearLayout container;

    private String courseId;

    private HashMap<String, View> ebookViewsMap = new HashMap<>();

    public EBookPage(CustomActivity activity) {
        super(activity);
        title = "青书教材";
        titleBarStyle = new TitleBarStyle(title, 9, null);
        LayoutInflater.from(activity).inflate(R.layout.ebook, this);

        scrollView = (ScrollView) findViewById(R.id.ebook_scrollview);
        container = (LinearLayout) findViewById(R.id.ebook_container);
    }

    @Override
    public void receiveFocus() {
        // When the current course has changed, the scroll position and the shown views are reset
        // before loading.
        if (courseId != App.getCurCourseId()) {
            courseId = App.getCurCourseId();
            scrollView.scrollTo(0, 0);
            container.removeAllViews();
        }
        callback.run();
    }

    @Override
    public boolean onRightElementPressed() {
        callback.run();
        return true;
    }

    /**
     * doThread loads the list and posts message 0 for a null or empty list, or message 1 with the
     * list. doUI turns 0 into a go-back dialog, worded by whether the network is available, and
     * turns 1 into item views.
     */
    private AsynCallback callback = new AsynCallback(EBookPage.class.getSimpleName() + "_" + courseId, new Handler()) {
        public void doUI(int what, Object data, Bundle bundle) {
            switch (what) {
                case 0:
                    if (!NetworkReceiver.isNetworkAvailable()) {
                        customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！", EBookPage.this);
                    } else {
                        customActivity.showTipsDialogWithGoBack("暂无数据", EBookPage.this);
                    }
                    break;
                case 1:
                    List<EBook> result = (List<EBook>) data;
                    initItemViews(result);
                    break;
            }
        }

        public void doThread() {
            showLoadingView("获取教材信息");
            List<EBook> result = new EBookManager(customActivity, courseId).getDataServerPriority(null);
            if (result == null || result.size() == 0) {
                sendMessage(0);
            } else {
                sendMessage(1, result);
            }
            hideLoadingView();
        }
    };

    private void initItemViews(List<EBook> eBooks) {
        // Views are detached first because the same cached views are added again below, and an
        // Android view can have only one parent.
        container.removeAllViews();
        for (EBook eBook : eBooks) {
            // The key joins the ssid and the type name, for example "123DELIVERY", so a delivery
            // book and a file book with the same ssid get separate views.
            View eBookView = ebookViewsMap.get(eBook.ssid + eBook.ebookType);
            if (eBookView == null) {
                if (eBook.ebookType == EBook.EBookType.DELIVERY) {
                    eBookView = new DeliveryEBookView(EBookPage.this, eBook);
                } else {
                    // Only file books get a download task, created from their URL and local path.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(customActivity).init(eBook.fileUrl, eBook.filePath);
                    eBookView = new NormalEbookView(EBookPage.this, eBook, downloadTask);
                }
                ebookViewsMap.put(eBook.ssid + eBook.ebookType, eBookView);
            } else {
                // A cached view is updated with the fresh entry instead of being rebuilt.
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
