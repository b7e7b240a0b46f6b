/*
 * Shows the course materials as a list of downloadable rows and lets the user start, pause or
 * delete downloads in bulk from a drop-down menu. The title bar's right button toggles that menu
 * and the left button closes the screen. getResourseList builds a request bundle from the intent
 * extras and passes it to the course logic, which loads the list. The adapter builds one
 * MaterialView per material the first time that row is asked for and caches it in viewMap. The
 * bulk actions walk viewMap, so they reach only rows that have already been shown.
 */
package elearning.qsxt.train.ui.course.materail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.cache.GlobalCache;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.dialog.ConfirmDialog;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.materail.model.Material;
import elearning.qsxt.train.ui.course.materail.view.MaterialMenuView;
import elearning.qsxt.train.ui.course.materail.view.MaterialView;
import elearning.qsxt.train.ui.mine.activity.SettingsActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 该类为教材下载列表界面
 */
public class MaterialActivity extends BasicPageListActivity<Material> {
    private String mCourseId;
    private String mTeachScheduleId;
    private String mTitle;
    private ICourseLogic mCourseLogic;
    /**
     * Row cache keyed by getViewMapKey, the material's download address. getView returns the
     * cached view instead of reusing convertView, so each row keeps its own download task. Two
     * materials with the same address share one row view.
     */
    private HashMap<String, MaterialView> viewMap = new HashMap<String, MaterialView>();
    private MaterialMenuView menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void rightPressed() {
                if (menuView.isShowing()) {
                    menuView.hide();
                } else {
                    menuView.show();
                }
            }

            @Override
            public void leftPressed() {
                finish();
            }
        });
        initView();
    }

    @Override
    protected void getResourseList() {
        // The number is a title-bar style code that the base class interprets. The bar must be
        // redrawn afterwards for it to take effect.
        style_2.rightElementStyle = 14;
        titleBar.updateTitleBar(style_2);
        mCourseId = getIntent().getStringExtra("classId");
        mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
        Bundle bundle = new Bundle();
        bundle.putString("classId", mCourseId);
        bundle.putString("schoolId", App.getSchoolId());
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("teachScheduleId", mTeachScheduleId);
        // mTitle is set only in getIntentExtra. For classId "c1", teachScheduleId "t2" and title
        // "Math", the tag is "c1_t2_Math". Any missing extra appears as "null" in the tag.
        bundle.putString("saveTag", mCourseId + "_" + mTeachScheduleId + "_" + mTitle);
        // The result comes back through the page-list base class rather than as a return value.
        mCourseLogic.getMaterialList(bundle);
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Material material = mResourseList.get(position);
                MaterialView downloadView = viewMap.get(getViewMapKey(material));
                if (downloadView == null) {
                    // The download manager creates the task from the address and the local path
                    // that the list parser built.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(MaterialActivity.this).init(material.content, material.filePath);
                    downloadTask.isSysOpen = true;
                    downloadView = new MaterialView(MaterialActivity.this, material.name, downloadTask);
                    viewMap.put(getViewMapKey(material), downloadView);
                }
                return downloadView;
            }
        };
    }

    private void initView() {
        menuView = new MaterialMenuView(this);
        menuView.setOnMenuClickListener(new MaterialMenuView.OnMenuClickListener() {
            @Override
            public void onMenuClickListener(MaterialMenuView.MENU_TYPE menuType) {
                Log.e("onMenuClickListener", menuType.name());
                if (menuType == MaterialMenuView.MENU_TYPE.DOWNLOAD) {
                    videoDownAuthority();
                } else if (menuType == MaterialMenuView.MENU_TYPE.PAUSE) {
                    stopDownloadAll();
                } else {
                    deleteDownloadAll();
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.material_menu)).addView(menuView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * The key is the download address alone, so the material name plays no part in identifying a
     * row.
     */
    public String getViewMapKey(Material material) {
        return material.content;
    }


    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    protected boolean isSame(Material re1, Material re2) {
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Besides what the base class does with the message, this code is also routed to
            // handleLoadLast.
            case 12294:
                handleLoadLast(msg);
                break;
        }

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.material_download_container;
    }

    @Override
    protected String getTitleName() {
        return "资料";
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    /**
     * Runs from the menu's download item. With no network it shows a toast. On wifi it downloads
     * at once. On any other network it downloads only if the user setting allows it, and otherwise
     * offers to open settings.
     */
    private void videoDownAuthority() {
        int curNet = ConnectionChangedReceiver.getNetStatus(this);
        // 0: 无网络, 1: wifi, 其他: 非wifi网络
        if (curNet == 0) {
            Toast.makeText(this, "当前无网络连接，请检查网络是否连接", Toast.LENGTH_LONG).show();
        } else if (curNet == 1) {
            startDownloadAll();
        } else {
            // This flag is read from the global cache, which the settings screen is expected to
            // write.
            boolean canDownWithoutWifi = GlobalCache.getBoolean("can_download_without_wifi");
            if (canDownWithoutWifi) {
                startDownloadAll();
            } else {
                showSettingDialog("非wifi下禁止下载视频，修改设置？");
            }
        }
    }

    /**
     * "设置" opens SettingsActivity. "取消" has an empty handler, so it adds nothing beyond the
     * dialog's own behaviour.
     */
    private void showSettingDialog(String string) {
        ConfirmDialog dlg = new ConfirmDialog(this, string);
        dlg.show();
        dlg.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialActivity.this, SettingsActivity.class);
                MaterialActivity.this.startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dlg.setButton("设置", "取消");
    }

    private void startDownloadAll() {
        Iterator iter = viewMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            MaterialView downloadView = (MaterialView) entry.getValue();
            // Finished and already-running rows are skipped, so pressing download twice does not
            // restart any task.
            if (!downloadView.isFinishDownload() && !downloadView.isDownloading()) {
                downloadView.download();
            }
        }
    }

    private void stopDownloadAll() {
        Iterator iter = viewMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            MaterialView downloadView = (MaterialView) entry.getValue();
            // Only running downloads are stopped; idle and finished rows are left as they are.
            if (downloadView.isDownloading()) {
                downloadView.stopDownload();
            }
        }
    }

    private void deleteDownloadAll() {
        Iterator iter = viewMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            MaterialView downloadView = (MaterialView) entry.getValue();
            // Only fully downloaded files are deleted; partial and running downloads are not
            // touched.
            if (downloadView.isFinishDownload()) {
                downloadView.deleteFile();
            }
        }
    }

    @Override
    protected void getIntentExtra() {
        mCourseId = getIntent().getStringExtra("classId");
        mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
        mTitle = getIntent().getStringExtra("Title");
    }

}
