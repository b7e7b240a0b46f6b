/*
 * Lists the attachments of the news item held in NewsListPage.currentNews, turning each one into a
 * MaterialView backed by a DownloadTask from the shared DownloadTaskManager. The constructor
 * inflates the layout, takes the attachment list and fills the container in one pass, so
 * currentNews must be set before the page is built. The file type shown for each attachment comes
 * from getType.
 */
package elearning.base.more.news.page;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.model.Accessory;
import elearning.common.cookie.manager.CookieCache;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.download.MaterialView;

import java.util.Iterator;
import java.util.List;

import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

public class AccessoryPage extends Page {

    private LinearLayout mContainer;
    public List<Accessory> accessoryList;

    public AccessoryPage(CustomActivity activity) {
        super(activity);
        this.needCache = false;
        this.title = "附件";
        this.titleBarStyle = new TitleBarStyle(this.title);
        LayoutInflater.from(this.customActivity).inflate(R.layout.accessory_container, this);
        this.mContainer = (LinearLayout) findViewById(R.id.accessory_container);
        // The list is read once here, so later changes to currentNews do not refresh this page.
        this.accessoryList = NewsListPage.currentNews.accessoryList;
        this.mContainer.removeAllViews();
        this.initData();
    }

    public void receiveFocus() {
    }

    private void initData() {
        Iterator<Accessory> iterator = this.accessoryList.iterator();
        while (iterator.hasNext()) {
            Accessory accessory = iterator.next();
            // Each task is given the shared CookieCache and a type derived from the attachment's
            // name or URL.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(this.customActivity).init(accessory.url, accessory.filePath);
            downloadTask.fileName = accessory.fileName;
            downloadTask.setCookieCache(CookieCache.getInstance(this.customActivity));
            downloadTask.type = this.getType(accessory);
            downloadTask.isSysOpen = true;
            MaterialView view = new MaterialView(this, accessory.fileName, null, downloadTask, true);
            this.mContainer.addView(view);
        }
    }

    // Uses the file name's extension, falling back to the URL's
    private String getType(Accessory accessory) {
        String type = this.getSuffix(accessory.fileName);
        if(TextUtils.isEmpty(type)) {
            type = this.getSuffix(accessory.url);
            if(TextUtils.isEmpty(type)) {
                type = "未知";
            }
        }

        return type;
    }

    /**
     * Returns the text after the last dot, or null when the name is empty or has no dot:
     * "notes.tar.gz" gives "gz", "README" gives null, and "file." gives an empty string, which
     * getType also treats as missing.
     */
    protected String getSuffix(String fileName) {
        String suffix = null;
        if(!TextUtils.isEmpty(fileName)) {
            int lastIndex = fileName.lastIndexOf(".");
            if(lastIndex >= 0) {
                suffix = fileName.substring(lastIndex + 1);
            }
        }

        return suffix;
    }
}
