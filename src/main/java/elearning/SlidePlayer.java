package elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import io.vov.vitamio.Vitamio;

import utils.base.util.dialog.CartoonCourseEvaluationDialog;
import utils.main.player.CustomPlayerFrame;
import utils.main.player.component.Controler;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class SlidePlayer extends CustomPlayerFrame {

    /**
     * True until the handler gets code 1; it keeps lifecycle calls from reaching the controller
     * before controler.init has run.
     */
    private boolean isLoading = true;
    private Handler handler;
    private Controler controler;
    private ProgressDialog mPD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPD = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while loading.
        mPD.setCancelable(false);
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Codes: -1 shows decoder setup, -2 shows package loading, 0 closes with a
                // missing-file dialog, 1 starts playback.
                switch (msg.what) {
                    case -1:
                        mPD.show();
                        mPD.setMessage(getString(R.string.vitamio_init_decoders));
                        break;
                    case -2:
                        mPD.show();
                        mPD.setMessage("正在加载视频数据包…");
                        break;
                    case 0:
                        showCloseDialog("不存在音视频文件");
                        break;
                    case 1:
                        // Cleared before the controller starts, so later onResume and onPause
                        // calls pass through.
                        isLoading = false;
                        // The order matters: init, then onResume, then the dialog is dismissed
                        // before full screen.
                        controler.init();
                        controler.onResume();
                        mPD.dismiss();
                        controler.fullScreen();
                        break;
                }
            }
        };

        controler = new Controler(this);
        // The check runs off the UI thread; the handler, created in onCreate, passes each result
        // back to the UI thread.
        ThreadProvider.getInstance().scheduleTask(SlidePlayer.class.getSimpleName(),new WorkerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(-1);
                // -1 is always sent first. If Vitamio is not initialized or checkResources fails,
                // control falls through to code 0.
                if (Vitamio.isInitialized(SlidePlayer.this)) {
                    handler.sendEmptyMessage(-2);
                    if(controler.checkResources(resource)) {
                        handler.sendEmptyMessage(1);
                        // Returning here keeps code 0 from following a success.
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controler != null && !isLoading) {
            controler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controler != null && !isLoading) {
            controler.onPause();
        }
    }

    /**
     * 初始化TitleBar
     *
     * @param title 视频标题
     */
    @Override
    public void updateTitleBarStyle(String title) {
        // The listener is set only on the first call; later calls only refresh the style.
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.titlebar);
            titleBar.updateTitleBarBackgroundByDrawableId(R.drawable.vedio_bg_alpha_2);

            titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
                @Override
                public void rightPressed() {
                    //卡通课程评价
                    if (isTJDX()) {
                        // Strips the "kcjs_" prefix from the resource id, e.g. "kcjs_123" gives
                        // "123".
                        String nid = resource.id.replace("kcjs_", "");
                        CartoonCourseEvaluationDialog dialog = new CartoonCourseEvaluationDialog(SlidePlayer.this, nid);
                        dialog.showDialog();
                    } else {
                        controler.showDraw();
                    }
                }

                @Override
                public void leftPressed() {
                    SlidePlayer.this.finish();
                }

                @Override
                public void dropPressed() {

                }

                @Override
                public void editChanged(CharSequence s) {

                }

                @Override
                public void centerPressed() {

                }
            });
        }
        // The TJDX style also carries the "评 分" label, which the right-button handler above acts
        // on.
        if (isTJDX()) {
            titleBarStyle = new TitleBarStyle(title, 2, "评 分");
            titleBar.updateTitleBar(titleBarStyle);
        } else {
            titleBar.updateTitleBar(new TitleBarStyle(title));
        }
    }

    @Override
    public void finish() {
        // super.finish runs first; the controller is finished only if loading completed.
        super.finish();
        if (controler != null && !isLoading) {
            controler.onFinish();
        }
    }

    public void showTilteBar(boolean isShow) {
        // INVISIBLE keeps the title bar's layout space, unlike GONE.
        titleBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isTJDX() {
        // An exact string match on the college url.
        return App.getCollegeUrl().equals("edu.www.tjdx");
    }
}
