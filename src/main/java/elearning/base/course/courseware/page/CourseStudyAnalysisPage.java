/*
 * Shows the table-of-contents tree for the current course's selected analysis resource and lets
 * the user download or pause all of its courseware. Tree views are cached in treeViewMap under
 * "courseId_Category", so revisiting an analysis reuses its tree and its download state.
 * isDownloading, stopDownload and removeCache walk that map filtered by a course-id prefix.
 * receiveFocus either saves the study record when the same analysis returns or attaches the
 * matching tree, and refreshes the tree on both paths. The title-bar right button runs an
 * AsynCallback whose doThread checks the tree state and sends messages that doUI turns into the
 * download-all or pause dialog.
 */
package elearning.base.course.courseware.page;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.BranchManagerAnalysis;
import elearning.base.course.more.studyrecord.manager.URecordManager;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.framework.common.db.patch.DZKDPatchManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.treeview.toc.TocTreeView;
import elearning.common.view.treeview.toc.TocTreeViewAdapter;

import java.util.HashMap;
import java.util.Iterator;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.FileUtil;
import utils.main.util.download.LocalFileArchiver;
import utils.main.util.download.util.NetworkTips;

public class CourseStudyAnalysisPage extends Page {
  public static String TITLE_TEXT = "课程学习子菜单";

  protected LinearLayout container;
  /**
   * The key is subCourseId + "_" + Category, e.g. "c1_video"; the prefix filters in the helper
   * methods rely on this form.
   */
  public HashMap<String, TocTreeView> treeViewMap = new HashMap<String, TocTreeView>();
  /**
   * Non-null after the first receiveFocus with an analysis; the same-analysis path and the
   * download dialogs rely on that.
   */
  protected TocTreeView currentTreeView = null;

  /**
   * Compared by reference with App's current analysis to tell a return to the same analysis from a
   * new selection.
   */
  private Resource currentAnalysis = null;

  public CourseStudyAnalysisPage(CustomActivity customActivity) {
    super(customActivity);

    LayoutInflater.from(customActivity).inflate(R.layout.course_study_analysis, this);

    container = (LinearLayout) findViewById(R.id.course_study_analysis_container);
  }

  public boolean isDownloading(String subCourseId) {
    // A null subCourseId checks every tree; otherwise only keys that start with that id plus "_".
    boolean results = false;
    for (String key : this.treeViewMap.keySet()) {
      // The added underscore keeps "c1" from matching a key such as "c10_video".
      if (subCourseId != null && !key.startsWith(subCourseId + "_"))
        continue;

      TocTreeView treeView = this.treeViewMap.get(key);
      // Stops at the first matching tree with any pending download task; an empty map or no match
      // gives false.
      if (treeView.getDownloadTaskCount() != 0) {
        results = true;
        break;
      }
    }
    return results;
  }

  public void stopDownload(String subCourseId) {
    for (String key : this.treeViewMap.keySet()) {
      if (subCourseId != null && !key.startsWith(subCourseId + "_"))
        continue;

      TocTreeView treeView = this.treeViewMap.get(key);
      treeView.stopDownloadAll();
    }
  }

  public void removeCache(String subCourseId) {
    // An explicit iterator lets entries be removed during the walk without a
    // ConcurrentModificationException.
    Iterator<String> it = this.treeViewMap.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      if (subCourseId != null && !key.startsWith(subCourseId + "_"))
        continue;

      TocTreeView treeView = this.treeViewMap.get(key);
      // Deletes the files under the tree's course cache path before the entry is dropped from the
      // map.
      LocalFileArchiver.destory(treeView.course.getCachePath());
      it.remove();
    }
  }

  @Override
  public void receiveFocus() {
    if (App.getCurrentAnalysis() != null) {
      // Same analysis object as last time: the tree is already attached, so only the study record
      // is saved and reset before the refresh below.
      if (this.currentAnalysis == App.getCurrentAnalysis()) {
        if (App.getStudyRecordAction() != null) {
          App.getStudyRecordAction().saveRecord(customActivity);
          URecordManager.resetRecord(false);
        }
      } else {

        Course course = App.getCurrentCourse();
        String subCourseId = course.id;
        this.currentAnalysis = App.getCurrentAnalysis();
        String analysisCategory = this.currentAnalysis.getParam("Category");

        // A null or empty analysis title falls back to TITLE_TEXT.
        titleBarStyle =  new TitleBarStyle(this.currentAnalysis.title != null && !this.currentAnalysis.title.equals("") ? this.currentAnalysis.title : TITLE_TEXT);

        // Only one tree is attached at a time; cached trees stay alive in the map while detached.
        container.removeAllViews();

        String treeViewKey = subCourseId + "_" + analysisCategory;
        this.currentTreeView = this.treeViewMap.get(treeViewKey);
        // A tree is built only on the first visit to this course/category pair.
        if(this.currentTreeView == null) {
          TocTreeView treeView = new TocTreeView(CourseStudyAnalysisPage.this, treeViewKey, course);
          Branch[] branchs = null;
          if (App.schoolType == App.SchoolType.DZKD) {
            // For DZKD the branches are built with this course's patches from the patch manager;
            // other school types use the default manager.
            branchs = new BranchManagerAnalysis(DZKDPatchManager.getInstance(customActivity).getPatchsByCourseId(subCourseId)).initBranchs(this.currentAnalysis);
          } else {
            branchs = new BranchManagerAnalysis().initBranchs(this.currentAnalysis);
          }
          treeView.setAdapter(new TocTreeViewAdapter(treeView, branchs));

          this.treeViewMap.put(treeViewKey, treeView);
          this.currentTreeView = treeView;
        }
        container.addView(this.currentTreeView,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        this.currentTreeView.updateTitleBar();
      } 

      // Runs on both paths, so returning to the page also refreshes the shown tree.
      this.currentTreeView.refreshData();
    }
  }

  @Override
  public boolean onRightElementPressed() {
    if (!NetworkReceiver.isNetworkAvailable()) {
      ToastUtil.toast(customActivity, "网络状态异常，请稍后尝试！");
    } else {
      if (this.currentTreeView != null) {
        // The callback is built once and reused: its name comes from the tree key at the first
        // press, while its bodies read currentTreeView each time they run.
        if (this.downloadAllCallback == null) {
          downloadAllCallback = new AsynCallback(this.currentTreeView.key + "_getAllBranchDownloadSize", new Handler()) {
            private final static int DIALOG_DOWLOAD_ALL = 11;
            private final static int DIALOG_CANCEL_DOWNLOAD = 12;
            private final static int UPDATE_TITLEBAR = 13;

            @Override
            public void doUI(int what, Object obj, Bundle data) {
              // Each code's handler casts obj to the type doThread sends with it: a Long size for
              // download-all, an Integer task count for cancel.
              switch (what) {
                case DIALOG_DOWLOAD_ALL:
                  // On mobile data with the Wi-Fi-only setting, the user must first confirm the
                  // mobile prompt; cancelling it drops the request.
                  if (NetworkReceiver.isMobile()) {
                    if (SettingManager.getIntance(customActivity).isDownloadFileOnlyWifi()) {
                      NetworkTips.showMobileDialog(customActivity, new DialogListener() {
                        @Override
                        public void positive(Dialog dialog) {
                          showDownloadAllDialog((Long) obj);
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                      });
                    } else {
                      showDownloadAllDialog((Long) obj);
                    }
                  } else {
                    showDownloadAllDialog((Long) obj);
                  }
                  break;
                case DIALOG_CANCEL_DOWNLOAD:
                  int taskCount = (Integer) obj;
                  // If no tasks remain by the time the UI handles the message, it only redraws the
                  // title bar instead of offering to pause nothing.
                  if(taskCount == 0) {
                    sendMessage(UPDATE_TITLEBAR);
                  } else {
                    showCancelDownloadDialog(taskCount);
                  }
                  break;
                case UPDATE_TITLEBAR:
                  currentTreeView.updateTitleBar();
                  break;
              }
            }

            @Override
            public void doThread() {
              // 状态 2：下载中，1：空闲
              if (2 == currentTreeView.getState()) {
                int taskCount = currentTreeView.getDownloadTaskCount();
                sendMessage(DIALOG_CANCEL_DOWNLOAD, taskCount);
              } else if(1 == currentTreeView.getState()){
                sendMessage(UPDATE_TITLEBAR);
                // The title bar is redrawn before and after the size is summed, and the total is
                // boxed as a Long for the download-all dialog.
                long totalSize = currentTreeView.getAllBranchDownloadSize();
                sendMessage(DIALOG_DOWLOAD_ALL, Long.valueOf(totalSize));
                sendMessage(UPDATE_TITLEBAR);
              }
            }
          };
        }

        this.downloadAllCallback.run();
      }
    }
    // Always reports the press as handled, also when offline or when no tree is shown.
    return true;
  }

  private AsynCallback downloadAllCallback = null;

  private void showDownloadAllDialog(long totalSize) {
    String message = "是否下载本页全部课件？\n共计" + FileUtil.formatSize(totalSize);
    DialogUtil dialogUtil = new DialogUtil(customActivity);
    dialogUtil.setMessage(message);
    dialogUtil.setPositiveButton("下载");
    dialogUtil.setCancelButton("取消");
    dialogUtil.setDialogListener(new DialogListener() {
      @Override
      public void positive(Dialog dialog) {
        dialog.cancel();
        // The Wi-Fi-only case was already gated by the mobile prompt, so a mobile connection here
        // only gets a toast before the download starts.
        if (NetworkReceiver.isMobile() && !SettingManager.getIntance(customActivity).isDownloadFileOnlyWifi()) {
          NetworkTips.showMobileToast(customActivity);
        }
        currentTreeView.downloadAll();
      }

      @Override
      public void cancel(Dialog dialog) {
        dialog.cancel();
      }
    });
    dialogUtil.showDialog();
  }

  private void showCancelDownloadDialog(int taskCount) {
    String message = "当前页面有" + taskCount + "条下载任务，是否暂停？";
    DialogUtil dialogUtil = new DialogUtil(customActivity);
    dialogUtil.setMessage(message);
    dialogUtil.setPositiveButton("暂停");
    dialogUtil.setCancelButton("取消");
    dialogUtil.setDialogListener(new DialogListener() {
      @Override
      public void positive(Dialog dialog) {
        dialog.cancel();
        // Stops all downloads of the current tree.
        currentTreeView.stopDownloadAll();
      }

      @Override
      public void cancel(Dialog dialog) {
        dialog.cancel();
      }
    });
    dialogUtil.showDialog();
  }

  @Override
  public void destory() {
    // Downloads are stopped before their cache paths are destroyed; null targets every cached
    // tree.
    this.stopDownload(null);
    this.removeCache(null);

    this.treeViewMap.clear();
  }
}
