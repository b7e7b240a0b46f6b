/*
 * Course video screen. It requests the video list for a class and teaching schedule and shows that
 * list below an embedded StreamMediaPlayerView. A chosen video plays from a complete local copy,
 * or online depending on the network and a saved setting. onCreate reads the intent extras, then
 * runs initView, initEvent and initVideo in that order. The list request goes through
 * ICourseLogic, and its outcome arrives as message 12297 or 12298 in handleStateMessage, which
 * fills the static mVideoList the adapter reads. The back key leaves full screen before it closes
 * the screen.
 */
package elearning.qsxt.train.ui.course.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import utils.main.localserver.msf.config.ResourceFactory;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.ToastUtil;
import utils.main.util.cache.GlobalCache;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.FileUtil;
import utils.main.player.streammediaplayer.model.M3u8File;
import elearning.qsxt.train.ui.basic.BasicActivity;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.dialog.ConfirmDialog;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import base.common.framwork.SystemBarTintManager;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.video.model.Video;
import elearning.qsxt.train.ui.course.video.view.HlsVideoItemView;
import elearning.qsxt.train.ui.course.video.view.StreamMediaPlayerView;
import elearning.qsxt.train.ui.mine.activity.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程点播.
 */
public class VideoActivity extends BasicActivity {

    /**
     * This list is static, so it outlives any one instance of this Activity. initEvent clears it
     * before each request so that entries from an earlier class do not remain.
     */
    public static List<Video> mVideoList = new ArrayList<Video>();

    private String mTitle;
    private String mClassId;
    private String mTeachScheduleId;

    private ICourseLogic mCourseLogic;

    private LinearLayout streamMediaContainer;
    private LinearLayout videoChapterContainer;
    private ListView videoListView;

    private BaseAdapter mAdapter;

    public StreamMediaPlayerView streamMediaView;

    /**
     * Index of the row last tapped, -1 until the first tap. getView gives that row the
     * current-play style.
     */
    private int curMaterialPosition = -1;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResourceFactory.runMsfServer();

        mClassId = getIntent().getStringExtra("classId");
        mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
        mTitle = getIntent().getStringExtra("Title");

        // The full-screen window flag hides the status bar while this Activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initVideo creates mAdapter here, before onResume and handleStateMessage call
        // notifyDataSetChanged on it.
        initView();
        initEvent();
        initVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged(); // 视频保存再沙盒目录的，所以，来回切页面的时候就需要notifyDataSetChanged
        // When the screen resumes with the player still in full screen, changeScreen is called,
        // the same call the back key uses to leave full screen.
        if(streamMediaView != null && streamMediaView.isFullScreen()){
            streamMediaView.changeScreen();
        }

    }

    @Override
    protected void setNotificationBar() {
        // Only on API 19 and later: makes the status bar translucent and tints it with the
        // transparent color.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }

    }

    private void initView() {
        streamMediaContainer = (LinearLayout) findViewById(R.id.stream_media_container);
        videoChapterContainer = (LinearLayout) findViewById(R.id.chapter);
        videoListView = (ListView) findViewById(R.id.video_listview);
        // Both steps are guarded, so a repeat call neither creates a second player nor adds the
        // player to the container twice.
        if (streamMediaView == null) {
            streamMediaView = new StreamMediaPlayerView(this);
        }
        if (streamMediaContainer.getChildCount() == 0) {
            streamMediaContainer.addView(streamMediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void initVideo() {
        mAdapter = new BaseAdapter() {
            @Override
            public View getView( int position,  View convertView,  ViewGroup parent) {
                // convertView is never reused; every call builds a fresh HlsVideoItemView for the
                // Video at that position, then restyles it if it is the current row.
                Video video = mVideoList.get(position);
                convertView = new HlsVideoItemView(VideoActivity.this, video);
                if (position == curMaterialPosition) {
                    ((HlsVideoItemView) convertView).setCurPlayStyle();
                }
                return convertView;
            }

            @Override
            public long getItemId( int position) {
                return position;
            }

            @Override
            public Object getItem( int position) {
                return mVideoList == null ? null : mVideoList.get(position);
            }

            @Override
            public int getCount() {
                return mVideoList == null ? 0 : mVideoList.size();
            }
        };
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> arg0,  View arg1,  int arg2,  long arg3) {
                // The index is stored on every tap, but only entries whose isEndNode is true go on
                // to the playback checks.
                curMaterialPosition = arg2;
                // 点的是视频
                if (mVideoList.get(arg2).isEndNode()) { // 视频
                    videoPlayAuthority(mVideoList.get(arg2));
                }
            }
        });
        videoListView.setAdapter(mAdapter);
    }

    /**
     * For a content URL ending in ".m3u8" (any case), the task targets the M3u8File's URL and
     * absolute path and is marked initialized. Any other content uses the content URL and the
     * video's own file path. In both cases courseId is set to the class id.
     */
    protected DownloadTask initDownloadTask(Video video) {
        DownloadTask teskManager = null;
        if (video.getContent().toLowerCase().endsWith(".m3u8")) {
            M3u8File m3u8File = new M3u8File(mClassId, video.getContent());
            teskManager = DownloadTaskManager.getInstance(this).init(m3u8File.getUrl(),
                    m3u8File.getAbsolutePath());
            teskManager.isInit = true;
        } else {
            teskManager = DownloadTaskManager.getInstance(this).init(video.getContent(), video.getFilePath());
        }
        teskManager.courseId = mClassId;

        return teskManager;
    }

    private void initEvent() {
        // The list is cleared first because the success handler appends with addAll; without the
        // clear, a repeat request would stack duplicate entries.
        mVideoList.clear();
        mProgressDialog = DialogUtils.showProgressDialog(this, "正在获取列表，请稍候...");

        Bundle bundle = new Bundle();
        bundle.putString("classId", mClassId);
        bundle.putString("schoolId", App.getSchoolId());
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("teachScheduleId", mTeachScheduleId);
        // saveTag joins the class id, schedule id and title with underscores, for example class
        // 101, schedule 7 and title Intro give "101_7_Intro".
        bundle.putString("saveTag",mClassId+"_"+mTeachScheduleId+"_"+mTitle);
        mCourseLogic.getVideoList(bundle);
    }

    /**
     * Chooses how to play a video. Null or empty content only shows a toast. A local file of 50 MB
     * against a contentSize of 50 MB plays offline. A 49 MB file, or any file when contentSize is
     * 0, falls through to the network check. On a network status other than none or Wi-Fi, the
     * video plays online only when the "can_play_vedio_without_wifi" flag is set; otherwise the
     * settings dialog is shown.
     */
    private void videoPlayAuthority( Video video) {
        if (video.getContent() == null || video.getContent().equals("")) {
            Toast.makeText(this, "暂无视频", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(video.getFilePath());
        long fileSize = FileUtil.getFileSize(file);
        if (fileSize >= video.getContentSize() && video.getContentSize() != 0) {// 大于或等于网络上的视频大小且contnetsize不为零
            playVideo(video, false);
        } else {
            int curNet = ConnectionChangedReceiver.getNetStatus(this);
            if (curNet == 0) { // 无网络
                Toast.makeText(this, "当前无网络连接，请检查网络是否连接", Toast.LENGTH_LONG).show();
            } else if (curNet == 1) { // wifi
                playVideo(video, true);
            } else {
                boolean canPlayWithoutWifi = GlobalCache.getBoolean("can_play_vedio_without_wifi");
                if (canPlayWithoutWifi) { // 可以直接播放
                    playVideo(video, true);
                } else {
                    showSettingDialog("非wifi下禁止播放视频，修改设置？");
                }
            }
        }
    }

    /**
     * Hands the video, the class id and the online flag to the player, then refreshes the list so
     * the row at curMaterialPosition takes the playing style.
     */
    public void playVideo(Video video, boolean isOnline) {
        streamMediaView.prepare(video, mClassId, isOnline);
        mAdapter.notifyDataSetChanged();
    }

    // 弹出设置提示框
    private void showSettingDialog( String string) {
        // The listeners and button labels are set after show(). The first listener opens
        // SettingsActivity and the second does nothing.
        final ConfirmDialog dlg = new ConfirmDialog(this, string);
        dlg.show();
        dlg.setListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                Intent intent = new Intent(VideoActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick( View v) {

            }
        });
        dlg.setButton("设置", "取消");
    }

    @Override
    protected void handleStateMessage( Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // msg.obj carries the List<Video>. An empty result reports 暂无数据 through the progress
            // dialog if it is still showing, and by toast otherwise. In every case the player's
            // download control becomes clickable afterwards.
            case 12297: // 获取视频列表成功
                mVideoList.addAll((List<Video>) msg.obj);
                mAdapter.notifyDataSetChanged();
                if (mVideoList.size() == 0) {
                    if (isPdShow()) {
                        mProgressDialog.dismissWithFailure("暂无数据");
                    } else {
                        ToastUtil.toast(this, "暂无数据");
                    }
                } else {
                    if (isPdShow()) {
                        mProgressDialog.dismissWithSuccess();
                    }
                }
                streamMediaView.setDownloadClickable(true);

                break;
            case 12298: // 获取视频列表失败
                // The dialog is dismissed before the network check, so the isPdShow branches below
                // take the dialog path only if it still reports showing; otherwise a toast is
                // shown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismissWithFailure();
                }
                int curNet = ConnectionChangedReceiver.getNetStatus(this);
                if (curNet == 0) { // 无网络
                    if (isPdShow()) {
                        mProgressDialog.dismissWithFailure("无网络");
                    } else {
                        ToastUtil.toast(this, "当前无网络");
                    }
                } else {
                    if (isPdShow()) {
                        mProgressDialog.dismissWithFailure();
                    } else {
                        ToastUtil.toast(this, "获取数据失败，请稍后重试");
                    }
                }
                break;
        }
    }

    /**
     * True only when a progress dialog exists and is still showing.
     */
    private boolean isPdShow(){
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_video_view;
    }

    @Override
    protected String getTitleName() {
        return "下载";
    }

    @Override
    protected void initLogics() {
        // Looks up the ICourseLogic that initEvent uses to request the video list.
        mCourseLogic = (ICourseLogic) this.getLogicByInterfaceClass(ICourseLogic.class);
    }

    public void setVideoOrientation(boolean isFullScreen) {
        // Full screen hides the chapter list and forces landscape. Leaving full screen shows the
        // list again and forces portrait.
        videoChapterContainer.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens VideoDownloadActivity with the same class, schedule and title extras that this screen
     * received.
     */
    public void turnToDownloadActivity(){
        Intent intent = new Intent(this, VideoDownloadActivity.class);
        intent.putExtra("classId", mClassId);
        intent.putExtra("teachScheduleId", mTeachScheduleId);
        intent.putExtra("Title", getIntent().getStringExtra("Title"));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The first back press from full screen only leaves full screen; from the normal layout,
        // back stops playback and finishes the Activity. The event is consumed in both cases,
        // while other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean fullScreen = streamMediaView.isFullScreen();
            Log.e("onKeyDown", fullScreen + "");
                if (fullScreen) {// 全屏
                    streamMediaView.changeScreen();
                } else{// 竖屏
                    streamMediaView.stop();
                    this.finish();
                }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
