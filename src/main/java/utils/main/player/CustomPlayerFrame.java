/*
 * Base activity for players: reads a Resource from the launching Intent, works out the source path
 * and its parent directory, and shows a closing dialog when a local file is missing. getPath then
 * resolves relative references such as ../ and ./ against that directory. For schoolType ZGDZ it
 * also runs an hourly timer whose ticks reach the handler, which saves the study record and offers
 * a break dialog; the timer restarts on resume after backgrounding and when the break is declined.
 * Subclasses hook the title bar through initTitleBar or updateTitleBarStyle, and finish saves the
 * record when needSaveRecord is set.
 */
package utils.main.player;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.more.studyrecord.manager.URecordManager;
import elearning.common.App;
import elearning.common.framework.ui.ElearningActivity;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

/**
 * 播放器父类 其他播放器可以继承于此类 简单自定义播放器
 */
public abstract class CustomPlayerFrame extends ElearningActivity
{
    public final static String        NO_VIDEO_FILE = "不存在音视频文件";

    // 上下翻页的时候
    public  enum NavigationEvent {
        Previous,
        Next
    }
    public final static String MSG_NO_FILE = "文件不存在！";
    public final static String MSG_ERROR_FILE = "文件格式不正确！";
    // 是否激活
    private boolean            isActive      = true;
    /**
     * 资源
     * **/
    public Resource resource;

    public int nowId;
    /**
     * 资源类型
     **/
    public String sourceType;
    /**
     * 资源ID
     **/
    public String sourceId;
    /**
     * 资源路径
     **/
    public String sourcePath;
    /**
     * 执行相对引用的工作路径
     * **/
    public String sourceParentPath = "";
    /**
     * 资源标题
     **/
    public String sourceTitle;
    /**
     * 资源是否播放续播
     **/
    public boolean sourcePlayContinueFlag;
    /**
     * 是否需要保存学习记录 默认 true
     **/
    public boolean needSaveRecord = true;
    /**
     * 导航栏样式
     **/
    public TitleBarStyle titleBarStyle;
    /**
     * 导航栏
     **/
    public TitleBar titleBar;
    /**
     * 获取路径
     * @param filePath
     *  @return
     */
    public String getPath(String filePath)
    {
        if (filePath.startsWith("file://"))
        {
            return filePath.replace("file://", "");
        }
        else {
            String newPath = "";
            // A path already under sourceParentPath keeps an empty base; e.g. /sd/a/b/x.mp3 is
            // returned unchanged.
            if(!filePath.startsWith(sourceParentPath))
                newPath = sourceParentPath;

            while (filePath.startsWith("../")) {
                filePath = filePath.substring(3);
                // Each ../ strips three characters and moves the base up one directory.
                newPath = (new File(newPath)).getParentFile().getPath();
            }

            if(!newPath.equals("") && !newPath.endsWith("/"))
                newPath += "/";

            if(filePath.startsWith("./"))
                filePath = filePath.replace("./", "");

            return newPath + filePath;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data == null)
        {
            showCloseDialog("文件不存在！");
        }
        else
        {
            // Starts the first session's timer; onResume restarts it only after isActive was
            // cleared, so without this call no hourly tick would occur.
            startTimer(); // 必须开启timer定时器
            // resource is read from the PLAYER_ID extra and supplies the type, id, content and
            // title used below.
            resource = (Resource) data.getSerializableExtra("PLAYER_ID");
            sourceType = resource.resourceType;
            sourceId = resource.id;

            if (sourceType.equals("Content") ||
                    (resource.content != null && resource.content.startsWith("http://")))
                sourcePath = resource.content;

            sourceTitle = resource.title;
            // Defaults to true when the extra is absent.
            sourcePlayContinueFlag = data.getBooleanExtra("PLAYER_IS_CONTINUE", true);
            try
            {
                if (sourcePath != null)
                {
                    File file = null;
                    if (sourcePath.startsWith("file://"))
                        file = new File(sourcePath.replace("file://", ""));
                    else // 加入http 识别 。 文件夹后会出现 替换失败的文件异常
                        file = new File(sourcePath);

                    if (!sourcePath.startsWith("http://")
                            && !ResourceFactory.isMSFResource(sourcePath)
                            &&!file.exists())
                    {
                        // Only a local path that is neither http nor a recognised MSF resource
                        // must exist on disk; otherwise its parent directory becomes the base used
                        // by getPath.
                        showCloseDialog(MSG_NO_FILE);
                    }
                    else
                        sourceParentPath = file.getParentFile().getPath();
                }
            }
            catch (Exception e)
            {
                // Exceptions here, such as a path with no parent directory, are printed and leave
                // sourceParentPath empty.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar()
    {
        // Expects a view with id titlebar in the subclass's content layout, so it must run after
        // setContentView; the left button finishes the activity and the other elements do nothing.
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setElementPressedListener(new TitleBar.ElementPressedListener()
        {
            @Override
            public void rightPressed()
            {

            }

            @Override
            public void leftPressed()
            {
                finish();
            }

            public void centerPressed() {

            }

            public void dropPressed() {

            }

            public void editChanged(CharSequence text) {
            }
        });
    }

    /**
     * 更新标题栏
     * **/
    public void updateTitleBarStyle(String title)
    {
        // Sets up the listener lazily on first use, so subclasses may skip calling initTitleBar.
        if (titleBar == null)
            initTitleBar();
        titleBar.updateTitleBar(new TitleBarStyle(title));
    }

    /**
     * 显示提示结束框并且finish()
     */
    public void showCloseDialog(String msg)
    {
        // The activity finishes only from the positive callback; the cancel callback leaves it
        // open.
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("关闭");
        dialogUtil.setDialogListener(new DialogListener()
        {
            @Override
            public void positive(Dialog dialog)
            {
                dialog.cancel();
                finish();
            }

            @Override
            public void cancel(Dialog dialog)
            {

            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Back always finishes directly and reports the key as handled, so the overridden finish with
     * its record saving runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish(); // 返回键关闭页面
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 1小时保存1次记录
     */
    private static final int      SAVE_RECORD_TIME = 3600000;
    /**
     * SAVE_RECORD_TIME is 60 × 60 × 1000 = 3,600,000 ms, one hour, used as both first delay and
     * period. This timer is created by startTimer only for ZGDZ; stopTimer cancels it but keeps
     * the reference.
     */
    private              Timer timer;
    // 计时器
    Handler                       handler          = new Handler()
    {
        // Bound to the thread that created the activity, so the timer thread's tick is handled
        // there. Each tick stops the timer, calls onPause directly, saves the record and shows the
        // break dialog, whose choice decides whether the timer restarts.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            stopTimer();
            onPause();
            App.getStudyRecordAction().saveRecord(CustomPlayerFrame.this);
            showTimeTips();
        }
    };
    @Override
    protected void onRestart()
    {
        super.onRestart();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // isActive is cleared in onStop when the app has gone to the background; only then is the
        // record reset and the timer restarted, since onStop stopped it.
        if (!isActive)
        {
            isActive = true;
            URecordManager.resetRecord(true);
            startTimer(); // 重新开启timer
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Moving to another activity inside the app keeps the timer running; only going to the
        // background saves the record and stops it.
        if (!isAppOnForeground())
        {
            isActive = false;
            App.getStudyRecordAction().saveRecord(CustomPlayerFrame.this);
            stopTimer(); // 后台 关闭timer
        }
    }

    /**
     * 页面关闭相关操作
     * 1、保存记录
     * 2、关闭计时
     */
    @Override
    public void finish()
    {
        super.finish();
        // The timer stops even when needSaveRecord is false.
        stopTimer();
        // Clearing needSaveRecord skips both the save and the record reset on close.
        if (needSaveRecord)
        {
            App.getStudyRecordAction().saveRecord(CustomPlayerFrame.this);
            URecordManager.resetRecord(false);
        }
    }

    /**
     * 只针对特定学校的学习记录保存定时器
     */
    public void startTimer()
    {
        // For other school types no timer is created, so stopTimer does nothing. Callers stop the
        // previous timer first: the tick handler and onStop call stopTimer before the matching
        // restart in showTimeTips or onResume.
        if (App.schoolType == App.SchoolType.ZGDZ)
        {
            timer = new Timer(); // 定时器，学习数据保存
            TimerTask timerTask = new TimerTask()
            {

                @Override
                public void run()
                {
                    handler.sendEmptyMessage(0);
                }
            };
            // First tick after one hour, then every hour until cancelled.
            timer.schedule(timerTask, SAVE_RECORD_TIME, SAVE_RECORD_TIME);
        }
    }

    /**
     * 关闭timer
     */
    public void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }

    }

    /**
     * @return 判断程序是否在前台运行
     */
    public boolean isAppOnForeground()
    {
        // Scans running processes for one named after this package with foreground importance; a
        // null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;

    }

    /**
     * 展现关闭时间提示框
     */
    public void showTimeTips()
    {
        // Accepting the break resets the record and finishes; declining calls onResume, resets the
        // record with true and starts a fresh hourly timer.
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage("您已连续学习1小时，要休息下吗？");
        dialogUtil.setPositiveButton("好 的");
        dialogUtil.setCancelButton("不需要");
        dialogUtil.setDialogListener(new DialogListener()
        {
            @Override
            public void positive(Dialog dialog)
            {
                dialog.dismiss();
                URecordManager.resetRecord(false);
                finish();
            }
            @Override
            public void cancel(Dialog dialog)
            {
                dialog.dismiss();
                // onResume restarts nothing while isActive is true, so the timer is started
                // explicitly below.
                onResume();
                URecordManager.resetRecord(true);
                startTimer();
            }
        });
        dialogUtil.showDialog();
    }
}
