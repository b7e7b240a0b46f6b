/*
 * Shows the table-of-contents tree for the analysis resource currently selected in App, and syncs
 * study records with the server each time it resumes. Tree views are cached in the static
 * treeViewMap under the key courseId + "_" + Category, so they outlive this activity and are
 * reused when the same course and category come back. The static helpers query, stop or discard
 * those cached trees by course. onResume rebuilds the view only when App's current analysis has
 * changed. syncStudyRecord then uploads and downloads records on a worker thread and posts the
 * outcome to handler, which refreshes the shown tree.
 */
package base.feature.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import base.common.framwork.activity.extend.BasicActivity;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.BranchManagerAnalysis;
import elearning.common.App;

import java.util.HashMap;
import java.util.Iterator;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;
import utils.main.util.download.LocalFileArchiver;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import utils.main.view.treeview.toc.TocTreeView;
import utils.main.view.treeview.toc.TocTreeViewAdapter;

/**
 * 课程分析菜单
 *
 */
public class CourseStudyAnalysisActivity extends BasicActivity {
    public static String TITLE_TEXT = "课程学习子菜单";
    protected Resource currentAnalysis;
    protected LinearLayout container;
    protected TocTreeView currentTreeView = null;

    /**
     * Shared by all instances; entries stay until removeCache drops them.
     */
    public static HashMap<String, TocTreeView> treeViewMap = new HashMap<String, TocTreeView>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        container = (LinearLayout) findViewById(R.id.course_study_analysis_container);
    }

    @Override
    protected String getTitleName() {
        Resource currentAnalysis = App.getCurrentAnalysis();
        // Falls back to TITLE_TEXT when there is no current analysis or when its title is empty.
        return currentAnalysis != null ? !TextUtils.isEmpty(currentAnalysis.title) ? currentAnalysis.title : TITLE_TEXT : TITLE_TEXT;
    }

    @Override
    protected int getNotificationBg() {
        return R.drawable.base_gradient_bg;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_study_analysis;
    }

    @Override
    protected void initLogics() {

    }

    /**
     * 是否还有任务正在等待下载
     */
    public static boolean isDownloading(String courseId) {
        for (String key : treeViewMap.keySet()) {
            // A null courseId matches every key; otherwise the trailing underscore keeps course
            // "12" from matching a key like "123_video".
            if (courseId == null || key.startsWith(courseId + "_")) {
                TocTreeView tocTreeView = treeViewMap.get(key);
                if (tocTreeView.getDownloadTaskCount() != 0)
                    return true;
            }
        }
        return false;
    }

    public static void stopDownload(String courseId) {
        for (String key : treeViewMap.keySet()) {
            if (courseId == null || key.startsWith(courseId + "_")) {
                TocTreeView tocTreeView = treeViewMap.get(key);
                tocTreeView.stopDownloadAll();
            }
        }
    }

    public static void removeCache(String courseId) {
        // Removal goes through the iterator so the key set can shrink while it is walked, without
        // a ConcurrentModificationException.
        Iterator<String> iterator = treeViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (courseId == null || key.startsWith(courseId + "_")) {
                TocTreeView tocTreeView = treeViewMap.get(key);
                LocalFileArchiver.destory(tocTreeView.course.getCachePath());
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        if (App.getCurrentAnalysis() == null)
            return;
        // Compared by reference: coming back with the same Resource object only saves a study
        // record and keeps the tree already shown.
        if (currentAnalysis == App.getCurrentAnalysis()) {
            if (App.getStudyRecordAction() != null)
                App.getStudyRecordAction().saveRecord(this);
        } else {
            Course course = App.getCurrentCourse();
            String courseId = course.id;
            currentAnalysis = App.getCurrentAnalysis();
            String category = currentAnalysis.getParam("Category");

            container.removeAllViews();
            String key = courseId + "_" + category;
            currentTreeView = treeViewMap.get(key);
            if (currentTreeView == null) {
                TocTreeView treeView = new TocTreeView(this, key, course);
                // init the adapter
                BranchManagerAnalysis branchManager = new BranchManagerAnalysis();
                Branch[] branchs = branchManager.initBranchs(currentAnalysis);
                treeView.setAdapter(new TocTreeViewAdapter(treeView, branchs, key));
                treeViewMap.put(key, treeView);
                currentTreeView = treeView;
            }
            // A view can have only one parent, so a cached tree still attached to an earlier
            // container is detached first; addView would throw otherwise.
            if (currentTreeView.getParent() != null)
                ((ViewGroup) currentTreeView.getParent()).removeView(currentTreeView);
            container.addView(currentTreeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            currentTreeView.updateTitleBar(this);
        }
        // Runs on every resume that has a current analysis, whether or not the tree was rebuilt.
        syncStudyRecord();
    }

    private final int SUCCESS = 0;
    private final int ERROR = 1;
    /**
     * Built in a field initializer on the thread that creates the activity, so messages sent from
     * the worker task are dispatched on that thread, where the tree can be refreshed.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    currentTreeView.refreshData();
                    break;
                case ERROR:
                    break;
                default:
                    break;
            }
        }
    };

    private void syncStudyRecord() {
        ThreadProvider.getInstance().scheduleTask("syncStudyRecord", new WorkerTask() {
            @Override
            public void run() {
                boolean uploadState = true;
                boolean downloadState = true;
                // 同步上传学习记录
                if (App.getStudyRecordAction().getURecordCount(context, App.getCurCourseId()) > 0) {
                    // uploadState starts true, so after this line it holds the result of
                    // uploadRecords. The upload is tried only when records are waiting.
                    uploadState = uploadState
                            & App.getStudyRecordAction()
                            .uploadRecords(context, App.getCurCourseId());
                }
                if (uploadState) {
                    // 同步下载学习记录
                    if (downloadState & App.getStudyRecordAction().downloadRecords(context, App.getCurCourseId())) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        handler.sendEmptyMessage(ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(SUCCESS);
                }
            }
        });

    }
}
