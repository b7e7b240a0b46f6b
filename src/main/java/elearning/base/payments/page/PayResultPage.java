/*
 * Shows whether an order was paid and lets the user check its status again. The constructor
 * registers mHandler with LoginControler and draws the outcome passed in. The check button sends
 * the number stored in PayInfoPage.orderNum to LoginControler, and the reply arriving in mHandler
 * redraws the page as a success or a failure. The back button leaves both this page and the order
 * page.
 */
package elearning.base.payments.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.login.logic.LoginControler;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 支付结果页面
 */
public class PayResultPage extends Page implements View.OnClickListener {

    private LoginControler mLoginControler;


    private LinearLayout resultInfoContainer;

    private ImageView resultImg;

    private TextView resultTxt;

    private TextView resultTxtDetail;

    private Button mBackBtn;

    private Button mCheckBtn;


    /**
     * mHandler is registered before drawing; initView must precede initData and initEvent, which
     * both use its views.
     */
    public PayResultPage(CustomActivity customActivity, boolean isSuccess) {
        super(customActivity);
        this.mLoginControler = LoginControler.getInstance(customActivity.getApplicationContext());
        mLoginControler.addHandler(mHandler);
        initTitle();
        initView();
        initData(isSuccess);
        initEvent();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mCheckBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            onBackKeyDown();
            // Goes back once through this page's activity and once more through the activity that
            // PayInfoPage stored, so the order page is left as well.
            skipPayInfoPage();
        }
        if (v == mCheckBtn) {
            checkOrderStatus();
        }

    }

    private void initData(boolean isSuccess) {
        updateView(isSuccess);
    }

    public void checkOrderStatus(){
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                // The loading view stays up until mHandler receives a message.
                showLoadingView("正在确认支付结果,请稍后...");
                Bundle bundle = new Bundle();
                // Reads the static number of the last order created on PayInfoPage.
                bundle.putString("OrderNum", PayInfoPage.orderNum);
                mLoginControler.checkOrderStatus(bundle);
            }
        });
    }

    public void updateView(boolean isPaySuccess) {
        resultInfoContainer.setVisibility(View.VISIBLE);
        resultImg.setImageResource(isPaySuccess ? R.drawable.payment_success : R.drawable.payment_failure);
        resultTxt.setText(isPaySuccess ? "支付成功" : "支付失败");
        resultTxtDetail.setText(isPaySuccess ? "恭喜,订单支付成功~" : "Sorry,支付过程出现意外,请重新支付~");
        // The check button appears only after a failure; a success hides it.
        mCheckBtn.setVisibility(isPaySuccess ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定view
     */
    private void initView() {
        LayoutInflater.from(customActivity).inflate(R.layout.payresult_page, this);
        resultInfoContainer = (LinearLayout)findViewById(R.id.result_info_container);
        resultImg = (ImageView)findViewById(R.id.result_img);
        resultTxt = (TextView)findViewById(R.id.result_txt);
        resultTxtDetail = (TextView)findViewById(R.id.result_txt_detail);
        mBackBtn = (Button)findViewById(R.id.back_button);
        mCheckBtn = (Button)findViewById(R.id.check_button);
    }

    public void initTitle() {
        title = "支付结果";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public boolean onBackKeyDown() {
        customActivity.goBackPage();
        return true;
    }

    @Override
    public void receiveFocus() {

    }

    protected void skipPayInfoPage(){
        // Uses the static activity set by the last constructed PayInfoPage, not this page's own
        // customActivity.
        PayInfoPage.mCustomActivity.goBackPage();
    }

    /**
     * what 1 redraws the page as a success and 2 as a failure; any other message still hides the
     * loading view that checkOrderStatus showed.
     */
    Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1 : {
                    updateView(true);
                    hideLoadingView();
                    break;
                }
                case 2 : {
                    updateView(false);
                    hideLoadingView();
                    break;
                }
                default : {
                    hideLoadingView();
                    break;
                }
            }
        }
    };
}
