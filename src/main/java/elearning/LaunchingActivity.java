/*
 * Splash screen that runs app setup and then redirects. onCreate stores the application context,
 * makes the status bar translucent from API 19, and starts LaunchingControler, which shows the
 * zooming background and posts a delayed handler message. After that it registers a connectivity
 * receiver and runs App.Initializer. When the message arrives, passPage opens LoginActivity or
 * MainActivity depending on App.isLogout() and closes the splash.
 */
package elearning;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import base.common.framwork.SystemBarTintManager;

import edu.www.xndx.R;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.course.util.CheckInTimesUtil;
import elearning.login.activity.LoginActivity;

import java.util.Date;

/**
 * 执行逻辑：1.登陆判断（未登陆进入登陆界面，否则进入主界面）
 * 2.启动动画满2s后跳转
 *
 */
public class LaunchingActivity extends Activity {
    private LaunchingControler mLaunchingControler;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance.
     */
    private NetworkReceiver networkReceiver;

    private void setNotificationBar() {
        // The translucent flag and tint apply only from API 19, and older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getNotificationBg());//通知栏所需颜色
        }
    }

    private int getNotificationBg() {
        return R.color.transparent;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only FLAG_TRANSLUCENT_STATUS and keeps the other window flags, and
        // setAttributes applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setApplicationContext(getApplicationContext());
        //设置透明通知栏
        setNotificationBar();

        // init only posts the redirect to a main-thread handler, so registerNetwork and
        // App.Initializer finish before passPage can run.
        mLaunchingControler = new LaunchingControler();
        mLaunchingControler.init();

        registerNetwork();
        App.Initializer(this);
        AppBuildConfig config = new AppBuildConfig(this);
    }

    private void registerNetwork() {
        networkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkActionFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left before the redirect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class LaunchingControler {
        /**
         * 2000 ms is both the length of the zoom animation and the shortest time the splash is
         * shown.
         */
        public static final int AnimationDuration = 2000;
        public RelativeLayout mRelativeLayout;
        /**
         * Set when the animation is attached, and gotoCommand measures the time elapsed since
         * then.
         */
        public long startTime = 0;


        public LaunchingControler() {
            AppBuildConfig config = new AppBuildConfig(LaunchingActivity.this);
        }

        /**
         * 初始化，第一步执行逻辑
         */
        public void init() {
            App.init(LaunchingActivity.this);
            showAnimation();
            gotoCommand();
        }

        private void showAnimation() {
            // A failure while building the background is printed, and setup goes on.
            try {
                setBackGround();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The layout fills the window, and setAnimation attaches launch_zoom so it runs when
            // the layout is first drawn.
            LaunchingActivity.this.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            Animation animation = AnimationUtils.loadAnimation(LaunchingActivity.this, R.anim.launch_zoom);
            animation.setDuration(AnimationDuration);
            mRelativeLayout.setAnimation(animation);
            startTime = new Date().getTime();
        }

        /**
         * 设置背景图
         *
         * @throws Exception
         */
        protected void setBackGround() throws Exception {
            mRelativeLayout = new RelativeLayout(LaunchingActivity.this);
            mRelativeLayout.setBackgroundResource(R.drawable.launching);
        }

        private void gotoCommand() {
            // The delay is 2000 minus the elapsed time, and never less than 0. If 15 ms have
            // passed, the redirect waits 1985 ms; if 2500 ms have passed, it runs at once.
            int passTime = (int) (new Date().getTime() - startTime);
            gotoHandler.sendEmptyMessageDelayed(0, passTime > AnimationDuration ? 0 : AnimationDuration - passTime);
        }

        public void passPage() {
            Class<?> clazz;
            // A logged-in user's teacher check-in times are updated before MainActivity opens.
            if (App.isLogout()) { // 未登陆
                clazz = LoginActivity.class;
            } else {    //已经登陆
                CheckInTimesUtil.updateTeacherCheckInTimes(LaunchingActivity.this);
                clazz = MainActivity.class;
            }
            LaunchingActivity.this.startActivity(new Intent(LaunchingActivity.this, clazz));
            // Finishing the splash keeps back from the next screen from returning to it.
            LaunchingActivity.this.finish();
        }

        /**
         * Created on the main thread, and every message runs passPage whatever its what value.
         */
        private Handler gotoHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                passPage();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetwork; NetworkReceiver.clear is called on the class itself.
        unregisterReceiver(networkReceiver);
        NetworkReceiver.clear();
    }


}
