/*
 * Runs personal-center requests off the calling thread and reports each outcome as a numbered
 * message through the base logic class. Each request method builds a Bundle of string parameters
 * and hands it to a manager that makes the server call and parses the reply. The result code or
 * parsed list is then sent back. The paging methods choose between a first-page code and a
 * load-more code by whether the page index is zero. The cache methods measure or delete one
 * directory on external storage, and the school lookup reports only when more than one school
 * comes back.
 */
package elearning.qsxt.train.ui.mine.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import utils.main.localserver.msf.config.ResourceFactory;

import edu.www.qsxt.train.R;

import elearning.common.App;
import elearning.common.entity.LineMessage;
import utils.main.util.ListUtil;
import utils.main.util.download.FileUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import base.common.framwork.logic.BaseLogic;
import elearning.qsxt.train.ui.login.manager.School;
import elearning.qsxt.train.ui.login.manager.SchoolListManager;
import elearning.qsxt.train.ui.mine.constant.MineConstant;
import elearning.qsxt.train.ui.mine.manager.CreateFeedbackManager;
import elearning.qsxt.train.ui.mine.manager.GetFeedbackRecord;
import elearning.qsxt.train.ui.mine.manager.line.QSXTLineMsgGetterManager;
import elearning.qsxt.train.ui.mine.model.FeedbackRecord;

import java.io.File;
import java.util.List;

/**
 * 个人中心逻辑.
 *
 */

public class MineLogic extends BaseLogic implements IMineLogic {
    /**
     * Used for resources and package info, and passed to every manager this class builds.
     */
    private Context mContext;

    public MineLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void submitFeedback(final String content) {

        asynReq("submitFeedback", new WorkerTask() {

            @Override
            public void run() {
                // CreateFeedbackManager also reads contact and photo path keys, but they are left
                // unset here.
                Bundle bundle = new Bundle();
                bundle.putString(MineConstant.CreateFeedbackConstant.CONTENT, content);
                bundle.putString(MineConstant.CreateFeedbackConstant.USER_ID, App.getUserId());
                bundle.putString(MineConstant.CreateFeedbackConstant.ADD_INFO, getDeviceConfig());
                boolean result = new CreateFeedbackManager(mContext).getDataFromServer(bundle);
                // 16385: 提交成功, 16386: 提交失败
                sendEmptyMessage(result ? 16385 : 16386);
            }
        });
    }

    private String getDeviceConfig() {
        // Fills the device_msg resource template with manufacturer, model, Android release and app
        // version name, in that order, so the template's placeholders must match these four
        // arguments.
        return String.format(mContext.getString(R.string.device_msg), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, getVersion());
    }

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup fails.
     */
    protected String getVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    @Override
    public void getFeedbackRecord(final int pageIndex, final int pageSize) {
        asynReq("getFeedbackRecord", new WorkerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(MineConstant.GetFeedbackRecordConstant.RequestParam.USER_ID, App.getUserId());
                // Page numbers travel as decimal strings, e.g. pageIndex 2 becomes "2".
                bundle.putString(MineConstant.GetFeedbackRecordConstant.RequestParam.PAGE_INDEX, pageIndex + "");
                bundle.putString(MineConstant.GetFeedbackRecordConstant.RequestParam.PAGE_SIZE, pageSize + "");
                List<FeedbackRecord> list = new GetFeedbackRecord(mContext).getDataServerPriority(bundle);
                // Page index 0 counts as a refresh, so callers must number pages from zero to get
                // the first-page code.
                boolean isRefreshLast = pageIndex == 0;
                // 16387: 刷新第一页, 16394: 加载更多
                sendMessage(isRefreshLast ? 16387 : 16394, list);
            }
        });
    }

    @Override
    public void getLineMessage(final Bundle bundle) {
        // The tag is chosen on the caller's thread before the task runs, which gives degree and
        // training users separate manager tags.
        final String tag = App.isDegree() ? "getLineMessage_degree" : "getLineMessage_train";
        asynReq("getLineMessage", new WorkerTask() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                List<LineMessage> list = (List<LineMessage>) new QSXTLineMsgGetterManager(mContext, tag).getDataServerPriority(bundle);

                boolean isRefreshLast = isUpdateLast(bundle);
                // 16389: 刷新第一页, 16390: 加载更多
                sendMessage(isRefreshLast ? 16389 : 16390, list);
            }
        });
    }

    private boolean isUpdateLast(Bundle bundle) {
        // Only the exact string "0" counts as the first page; a missing key or "00" is treated as
        // load-more.
        String string = bundle.getString(MineConstant.GetLineMessageConstant.RequestParam.PAGE_INDEX);
        return "0".equals(string);
    }

    @Override
    public void getCacheSize() {
        asynReq("getCacheSize", new WorkerTask() {
            @Override
            public void run() {
                // The size covers everything under the one base path on external storage and is
                // sent as a long.
                long size = 0;
                File baseFile = new File(ResourceFactory.BASE_PATH_ON_SDCARD);
                size += FileUtil.getFileSize(baseFile);
                sendMessage(16391, size);
            }
        });
    }

    @Override
    public void deleteCache() {
        // Deletion runs directly on the calling thread, and a second File on the same path checks
        // the result.
        File baseFile = new File(ResourceFactory.BASE_PATH_ON_SDCARD);
        FileUtil.deleteFile(baseFile);
        File baseFileAgain = new File(ResourceFactory.BASE_PATH_ON_SDCARD);
        // A message is sent only when the directory is gone; if it survives deletion, nothing is
        // sent.
        if (!baseFileAgain.exists()) {
            sendEmptyMessage(16392);
        }
    }

    @Override
    public void getSchoolList() {
        // Scheduled directly on the shared thread provider rather than through asynReq.
        ThreadProvider.getInstance().scheduleTask("getSchoolList", new WorkerTask() {
            @Override
            public void run() {
                List<School> schools = new SchoolListManager(mContext).getDataServerPriority(null);
                // An empty result or a single school sends nothing; two or more schools send the
                // message.
                if (!ListUtil.isEmpty(schools) && schools.size() > 1) {
                    sendEmptyMessage(16393);
                }
            }
        });
    }
}
