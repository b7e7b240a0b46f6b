/*
 * Hosts the app's main screens as child activities inside one window. Tab presses and push-detail
 * intents both end in openActivity, which starts or reuses the child kept under its flag number
 * and puts that child's window in the container. Title-bar presses and key presses go to the
 * current child first. A push-detail intent is stored in receiveIntent and in
 * NotificationActivity.message, and is also sent as a message to whatever handler the notification
 * screen registers. onCreate sets up config, the network receiver and the views in a fixed order.
 * finish and loginout release shared caches and singletons.
 */
package elearning.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.MaintainService;
import elearning.QingShuHelperActivity;
import elearning.base.course.MyCourseActivity;
import elearning.base.course.task.MyTaskActivity;
import elearning.base.eduwork.MyWorkActivity;
import elearning.base.login.LoginActivity;
import elearning.base.more.MoreActivity;
import elearning.base.more.mobileschool.MobileSchoolActivity;
import elearning.base.more.push.NotificationActivity;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.parse.ConfigGetter;
import elearning.common.data.EventManager;
import elearning.common.entity.LineMessage;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.framework.ui.tabview.TabItemContainer;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.update.Updater;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import utils.main.localserver.msf.config.CourseFactory;
import utils.main.util.Utiles;
import utils.main.util.cache.TempCache;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.DownloadUtil;

/**
 * desc: 主Activity, 用于管理子activity
 **/
public class MainActivity extends ActivityGroup {
    /**
     * Each flag is both a tab id reported by TabItemContainer and, as a string, the id under which
     * LocalActivityManager keeps that child; getIntent(int) maps each flag to its activity class.
     */
    public static final int FLAG_MY_COURSE = 1;
    public static final int FLAG_MY_WORK = 2;
    public static final int FLAG_MORE = 8;
    public static final int FLAG_QINGSHU_HELPER = 5;
    public static final int FLAG_NOTIFICATION = 10;
    public static final int FLAG_TASK = 11;
    public static final int FLAG_MOBILE_SCHOOL = 12;

    /**
     * Assigned in onCreate and static, so other classes can reach the running group; it holds the
     * most recently created instance.
     */
    public static MainActivity instance;
    public HashMap<Integer, HashMap<Integer, Page>> pageMap = null;// 记录activity的view
    public LinearLayout container;// 用来存放view
    public TabItemContainer tabItemContainer;
    /**
     * Registered in onCreate and unregistered in finish.
     */
    private NetworkReceiver networkReceiver;
    private TitleBar titleBar;
    /**
     * The most recent push-detail intent. Nothing in this class resets it, so every later child
     * intent built by getIntent(int) carries the same "id" extra.
     */
    private Intent receiveIntent = null;
    /**
     * Stays null until the notification screen calls registerNtfHandler; while it is null,
     * sendNtfMessage keeps re-posting through mPandingHandler.
     */
    private Handler mNtfHandler;

    public void registerNtfHandler(Handler h) {
        mNtfHandler = h;
    }

    /**
     * After this call, notification messages go back into the one-second retry loop until a
     * handler registers again.
     */
    public void unRegisterNtfHandler() {
        mNtfHandler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when the group already exists and a new intent reaches it, for example when a push
        // is tapped while the app is open.
        showPushIntent(intent);
    }

    /**
     * Returns true only for the push-detail action. Both onNewIntent and onResume route here;
     * onResume clears the launch intent once it is handled, so a push is shown only once.
     */
    private boolean showPushIntent(Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("elearning.PUSH_MESSAGE_DETAIL_RECEIVER")) {

            // Stored before the child is opened so that getIntent(int) copies this intent's "id"
            // extra into the notification child's intent.
            receiveIntent = intent;

            // If the notification child is already showing, it is opened again with a fresh intent
            // carrying the new id; otherwise the notification tab is marked pressed in the tab
            // bar.
            if (getCurrentActivity() instanceof NotificationActivity) {
                openActivity(FLAG_NOTIFICATION);
            } else {
                tabItemContainer.setPressed(FLAG_NOTIFICATION);
            }

            LineMessage lineMessage = new LineMessage();
            // Missing extras fall back to id 0, null text, hasRead false and publish time 0.
            lineMessage.id = intent.getIntExtra("id", 0);
            lineMessage.content = intent.getStringExtra("content");
            lineMessage.title = intent.getStringExtra("title");
            lineMessage.hasRead = intent.getBooleanExtra("hasRead", false);
            lineMessage.publishedTime = intent.getLongExtra("publish_time", 0);

            // Also kept in a static field so the notification screen can read the message
            // directly, without waiting for a handler message.
            NotificationActivity.message = lineMessage;

            Message msg = new Message();
            msg.what = 0;
            msg.obj = lineMessage;
            sendNtfMessage(msg);


            return true;
        }
        return false;
    }

    /**
     * Receives messages re-posted by sendNtfMessage and passes them on. Message.obtain(msg) makes
     * a copy because the Looper recycles the original after handleMessage returns, so the original
     * cannot be sent again.
     */
    private Handler mPandingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendNtfMessage(Message.obtain(msg));
        }
    };

    /**
     * If no notification handler is registered yet, a copy of the message is re-posted every
     * 1000 ms until one registers, so a message sent before NotificationActivity is ready is
     * retried rather than dropped.
     */
    private void sendNtfMessage(Message msg) {
        if (mNtfHandler == null) {
            // With no handler registered this loop does not end: the message is retried every
            // second.
            mPandingHandler.sendMessageDelayed(msg, 1000); // 等待
        } else {
            mNtfHandler.sendMessage(msg);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;

        //配置文件获取器
        AppConfig.setConfigXmlInputStreamGetter(new ConfigGetter());


        //注册网络监听
        registerNetwork();

        // These objects are built only for what their constructors and connect do; no reference to
        // them is kept.
        new AppBuildConfig(this);
        new MaintainService().connect(this);
        new AppConfig(this);

        // Paired with onAppClose, which runs in finish and in the exit dialog.
        EventManager.getInstance().onAppStart();

        // The layout must be set before initView, because initView finds the title bar, container
        // and tab bar by id.
        setContentView(R.layout.main);

        initView();
        new Updater(this).run();//自动升级检查

    }


    private void registerNetwork() {
        networkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkActionFilter);
    }

    /**
     * Returns 0 until the title bar has been laid out.
     */
    public int getTitleBarHeigh() {
        return titleBar.getHeight();
    }

    /**
     * true shows the title bar; false hides it and removes it from the layout, so the container
     * gains the space.
     */
    public void setTitleBarState(boolean b) {
        titleBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // Each callback casts the current child to CustomActivity, so every child hosted here is
        // expected to extend it. When no child has been started, the press is ignored.
        titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
            @Override
            public void leftPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onLeftElementPressed();
                }
            }

            @Override
            public void rightPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onRightElementPressed();
                }
            }

            @Override
            public void centerPressed() {

            }

            @Override
            public void dropPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onRightDropDown();
                }
            }

            @Override
            public void editChanged(CharSequence s) {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onEditChanged(s);
                }
            }
        });

        container = (LinearLayout) findViewById(R.id.container);

        initTabItemContainer();
    }

    /**
     * The tab-change listener is attached only on the first call; each call rebuilds the tabs from
     * AppConfig.getTabItems().
     */
    public void initTabItemContainer() {
        if (tabItemContainer == null) {
            tabItemContainer = (TabItemContainer) findViewById(R.id.tabItemContainer);
            tabItemContainer.setOnTabChangedListener(new TabItemContainer.OnTabChangedListener() {

                @Override
                public void changed(int tabItemId) {
                    // The tab item id is one of the FLAG values and goes straight to openActivity.
                    openActivity(tabItemId);
                }
            });
        }
        tabItemContainer.init(AppConfig.getTabItems());
    }

    protected void onResume() {
        super.onResume();
        // The no-argument getIntent() here is the launch intent from Activity, not getIntent(int).
        // Replacing it with an empty intent stops the same push from being shown again on the next
        // resume.
        if (showPushIntent(getIntent())) {
            setIntent(new Intent());
        }
    }

    public void openActivity(int id) {
        openActivity(id, null);
    }

    public void openActivity(int id, Intent intent) {
        // Only one child view is shown at a time, so the previous child's window is removed first.
        container.removeAllViews();
        // The flag becomes the child id as a string, for example FLAG_MY_WORK gives "2". Without
        // an explicit intent, getIntent(int) builds one, and it returns null for any id it does
        // not map.
        container.addView(this.getLocalActivityManager()
                .startActivity("" + id, intent == null ? getIntent(id) : intent).getDecorView(),
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * The course child is finished through finishActivityById; the other children are destroyed
     * and marked finishing, so the next tab press starts them fresh.
     */
    public void destoryActivityOnLoginOut() {
        finishActivityById(FLAG_MY_COURSE + "");
        this.getLocalActivityManager().destroyActivity(FLAG_MY_WORK + "", true);
        this.getLocalActivityManager().destroyActivity(FLAG_MORE + "", true);
        this.getLocalActivityManager().destroyActivity(FLAG_NOTIFICATION + "", true);
        this.getLocalActivityManager().destroyActivity(FLAG_TASK + "", true);

    }

    /**
     * getActivity returns null for an id that was never started, so the null check covers a child
     * that was never opened.
     */
    private void finishActivityById(String actID) {
        Activity act = this.getLocalActivityManager().getActivity(actID);
        if (act != null) {
            act.finish();
        }
    }

    /**
     * Clears the current learning object before closing the course child.
     */
    public void finishCourseActivity() {
        App.setELearning(null);
        finishActivityById(FLAG_MY_COURSE + "");
    }

    /**
     * Builds a new intent on each call. FLAG_ACTIVITY_REORDER_TO_FRONT asks for an existing
     * instance to be brought forward instead of a new one being created.
     */
    private Intent getIntent(int id) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (receiveIntent != null) {
            intent.putExtra("id", receiveIntent.getIntExtra("id", 0));
        }

        switch (id) {
            case FLAG_MY_COURSE:
                intent.setClass(this, MyCourseActivity.class);
                break;
            case FLAG_MY_WORK:
                intent.setClass(this, MyWorkActivity.class);
                break;
            case FLAG_MORE:
                intent.setClass(this, MoreActivity.class);
                break;
            case FLAG_QINGSHU_HELPER:
                intent.setClass(this, QingShuHelperActivity.class);
                break;
            case FLAG_NOTIFICATION://消息
                intent.setClass(this, NotificationActivity.class);
                break;
            case FLAG_TASK://任务
                intent.setClass(this, MyTaskActivity.class);
                break;
            case FLAG_MOBILE_SCHOOL:
                intent.setClass(this, MobileSchoolActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }

    /**
     * On confirm, the dialog releases download, course and event state and then calls finish,
     * which runs the full teardown.
     */
    public void showCloseDialog() {
        DialogUtil dialog = new DialogUtil(this);
        dialog.setMessage("要退出吗？");
        dialog.setPositiveButton("退出");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {

            @Override
            public void positive(android.app.Dialog dialog) {
                dialog.cancel();
                App.setELearning(null);
                DownloadUtil.destory();
                CourseFactory.destory();
                EventManager.getInstance().onAppClose();
                MainActivity.this.finish();

            }

            @Override
            public void cancel(android.app.Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

    public void changeTitleBarStyle(TitleBarStyle titleBarStyle) {
        titleBar.updateTitleBar(titleBarStyle);
    }

    @Override
    public Activity getCurrentActivity() {
        return super.getCurrentActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current child gets the key first. Back reaches the double-press exit only if the
        // child does not consume it.
        Activity activity = getCurrentActivity();
        if (activity != null && activity.onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private boolean isExit = false;
    private boolean hasTask = false;
    /**
     * The reset task runs on the timer's own thread, not on the UI thread.
     */
    Timer exitTimer = new Timer();

    /**
     * Example: a first back press sets isExit, shows the toast and schedules a reset after 2000
     * ms. A second press within that time finishes the group; after it, the next press shows the
     * toast again. hasTask stops a second reset from being scheduled while one is pending.
     */
    private void back() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            if (!hasTask) {
                hasTask = true;
                exitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        hasTask = false;
                    }
                }, 2000);
            }

        } else {
            this.finish();
        }
    }

    /**
     * super.finish runs first. The teardown is wrapped so that any exception, such as
     * unregisterReceiver rejecting a receiver that is not registered, skips the remaining steps
     * without escaping finish.
     */
    public void finish() {
        super.finish();
        try {
            App.setELearning(null);
            finishActivityById(FLAG_MY_COURSE + "");
            DownloadUtil.destory();
            CourseFactory.destory();
            SettingManager.destory();
            EventManager.getInstance().onAppClose();
            unregisterReceiver(networkReceiver);
            NetworkReceiver.clear();

        } catch (Exception e) {
        }

    }

    /**
     * Clears user caches and app data, logs out and closes the child screens. It then cancels
     * notifications and starts the login screen before finishing this group.
     */
    public void loginout() {
        UserCache.clearAllCache();
        UserReqCache.clearAll();
        TempCache.clear();
        DownloadUtil.destory();
        App.loginOut(this);
        Utiles.clearApplicationData(this);
        destoryActivityOnLoginOut();

        cancelNotification();

        //切换到登陆界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, so stale push entries do not remain
        // after logout.
        notificationManager.cancelAll();
    }

    /**
     * Only GONE is changed to VISIBLE; a tab bar set to INVISIBLE stays as it is.
     */
    public void showTab() {
        if (tabItemContainer != null && View.GONE == tabItemContainer.getVisibility()) {
            tabItemContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideTab() {
        if (tabItemContainer != null && tabItemContainer.getVisibility() == View.VISIBLE) {
            tabItemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when connectivity changes. Example: on mobile data, with the wifi-only download setting
     * on and a download running, the download is stopped. With no network at all, the same check
     * applies.
     */
    public void onNetworkStatusChanged() {
        if (!NetworkReceiver.isNetworkAvailable() || NetworkReceiver.isMobile()) {//在非wifi模式下
            if (SettingManager.getIntance(this).isDownloadFileOnlyWifi()) {
                if (DownloadUtil.hasDownloadIndicator()) {//正在下载
                    DownloadUtil.stop();
                }
            }
        }
    }


}
