/*
 * Shows the product and the allowed payment options for one pending order, and carries out payment
 * for it. The constructor loads the order list through PayInfoManager. The handler then either
 * leaves the page, when the first entry is already paid, or shows that entry with its pay types.
 * Tapping an icon sets curPayType, and the payment button acts on it. Type 0 creates an order on
 * the server, runs PayTask on its own thread and, unless the result is the cancel status, asks
 * LoginControler to check the order. The order number sits in a static field that PayResultPage
 * also reads, and mHandler opens the success or failure result page.
 */
package elearning.base.payments.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.feifanuniv.elearningmain.R;

import elearning.base.login.logic.LoginControler;
import elearning.base.payments.manager.AddOrderInfoManager;
import elearning.base.payments.manager.PayInfoManager;
import elearning.base.payments.model.PayInfo;
import elearning.base.payments.model.PayResult;
import elearning.base.payments.model.PayType;
import elearning.base.payments.model.ResultInfo;
import elearning.base.payments.util.OrderUtil;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 订单信息页面
 */
public class PayInfoPage extends Page implements View.OnClickListener {

    /**
     * Set when an order is created in ADD_ORDER_DATA_RETURNED and read by checkOrderStatus here
     * and in PayResultPage; being static, it holds the number of the last order created by any
     * instance.
     */
    protected static String orderNum;
    /**
     * Static copy of the activity passed to the most recently constructed page; PayResultPage uses
     * it to step back past this page.
     */
    public static CustomActivity mCustomActivity;

    /**
     * Selected pay type id: 0, 2 or 3 as matched in onClick and showChooseByCurPayType, or -1 when
     * none is offered, in which case a button tap only re-enables the button.
     */
    private int curPayType = -1;

    private RelativeLayout mPaymentContainer;
    private TextView mOrderName;
    private TextView mOrderAmount;
    private LinearLayout mAlipayContainer;
    private LinearLayout mCodeContainer;
    private LinearLayout mWechatContainer;

    private ImageView mSelectAlipay;
    private ImageView mSelectCode;
    private ImageView mSelectWechat;

    private Button mPaymentBtn;

    /**
     * Filled from the server by initPayInfoData; only its first entry is shown and paid for.
     */
    private List<PayInfo> payInfoList;

    /**
     * Set to the first entry of payInfoList by showViewWithData; it supplies the price text and
     * every product field in initBundle.
     */
    private PayInfo curPayInfo;

    /**
     * Payment string returned with the created order and passed unchanged to PayTask.pay.
     */
    private String thirdPartyPayInfo;
    
    private LoginControler mLoginControler;


    /**
     * initView must run before initPayInfoData and initEvent, because the loaded data and the
     * listeners both go into the views it looks up; mHandler is registered first so that status
     * replies can reach this page.
     */
    public PayInfoPage(CustomActivity customActivity) {
        super(customActivity);
        this.needCache = false;
        mCustomActivity = customActivity;
        mLoginControler = LoginControler.getInstance(customActivity.getApplicationContext());
        mLoginControler.addHandler(mHandler);
        initTitle();
        initView();
        initPayInfoData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // The button is disabled at once so that a second tap cannot start another order while one
        // is running; each path that stays on the page re-enables it, and receiveFocus enables it
        // again when the page regains focus.
        if (v == mPaymentBtn) {
            mPaymentBtn.setEnabled(false);
            switch (curPayType){
                case 0 : initAddOrderData();
                    break;
                // The button stays disabled here until receiveFocus runs.
                case 2 : startActivateCodePay();
                    break;
                case 3 : startWechatPay();
                    break;
                // curPayType -1 (no pay type offered) lands here, so the tap only restores the
                // button.
                default :   mPaymentBtn.setEnabled(true);
                    break;
            }

        } else {
            // All three icons are reset first, so only the tapped option ends up drawn as chosen.
            setImgUnselected();
            if (v == mSelectAlipay) {
                curPayType = 0;
            }
            if (v == mSelectWechat) {
                curPayType = 3;
            }
            if (v == mSelectCode) {
                curPayType = 2;
            }
            // Example: tapping mSelectCode sets curPayType to 2, which marks that icon as chosen
            // and gives the button the activation label.
            showChooseByCurPayType();
            mPaymentBtn.setEnabled(true);
        }

    }

    private void initEvent() {
        mSelectAlipay.setOnClickListener(this);
        mSelectCode.setOnClickListener(this);
        mSelectWechat.setOnClickListener(this);
        mPaymentBtn.setOnClickListener(this);
    }


    /**
     * 跳转激活界面
     */
    private void startActivateCodePay() {
        customActivity.gotoActiveActivity();
    }

    /**
     * 微信支付
     */
    private void startWechatPay() {
        ToastUtil.toast(customActivity,"暂不支持微信支付");
        // Re-enabled because type 3 creates no order and opens no page.
        mPaymentBtn.setEnabled(true);
    }

    /**
     * 重置图片
     */
    private void setImgUnselected() {
        mSelectAlipay.setImageResource(R.drawable.payment_choose_s);
        mSelectWechat.setImageResource(R.drawable.payment_choose_s);
        mSelectCode.setImageResource(R.drawable.payment_choose_s);
    }

    /**
     * 初始化数据
     */
    private void initPayInfoData() {
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                // The loading view is shown before the fetch and hidden after the result message
                // is posted; the handler decides what the page shows.
                showLoadingView(null);
                PayInfoManager payInfoManager = getPayInfoManager();
                // Raw cast: the manager's result is taken to be a list of PayInfo.
                payInfoList = (List) payInfoManager.getDataFromServer(null);
                handler.sendEmptyMessage(PAY_INFO_DATA_RETURNED);
                hideLoadingView();
            }
        });
    }


    public void checkOrderStatus(){
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                // Not hidden here; mHandler hides the loading view when LoginControler replies
                // with 1 or 2.
                showLoadingView("正在确认支付结果,请稍后...");
                Bundle bundle = new Bundle();
                bundle.putString("OrderNum", orderNum);
                mLoginControler.checkOrderStatus(bundle);
            }
        });
    }

    public void showPayResultView(boolean isSuccess) {
        // The page id comes from getPayResultPageId, so a subclass can change which result pages
        // open.
        customActivity.openNewPage(getPayResultPageId(isSuccess));
    }

    /**
     * 展示界面
     */
    public void showViewWithData() {
        mPaymentContainer.setVisibility(View.VISIBLE);
        // Only the first entry is shown; the handler calls this only after it has checked that the
        // list is non-empty.
        if (payInfoList.size() != 0) {
            curPayInfo = payInfoList.get(0);
            mOrderName.setText(curPayInfo.getProductName());
            mOrderAmount.setText("¥ " + OrderUtil.showPriceWithDecimal(curPayInfo.getActualPrice()));
            // Each listed type id makes its container visible; ids other than 0, 2 and 3 are
            // ignored.
            if (!ListUtil.isEmpty(curPayInfo.getPayTypeList())) {
                for (PayType payType : curPayInfo.getPayTypeList()) {
                    if (payType.getTypeId() == 0) {
                        mAlipayContainer.setVisibility(View.VISIBLE);
                    }
                    if (payType.getTypeId() == 3) {
                        mWechatContainer.setVisibility(View.VISIBLE);
                    }
                    if (payType.getTypeId() == 2) {
                        mCodeContainer.setVisibility(View.VISIBLE);
                    }
                }
                // The first listed type becomes the default choice. Example: types [2, 0] show
                // both the code and alipay rows, select type 2 and give the button the activation
                // label.
                curPayType = curPayInfo.getPayTypeList().get(0).getTypeId();
                showChooseByCurPayType();
            } else {
                // With no pay types, -1 makes a button tap only re-enable the button.
                curPayType = -1;
                mPaymentBtn.setText("无法支付");
            }

        }
    }

    /**
     * 封装展示选择内容方法
     */
    private void showChooseByCurPayType() {
        // Marks the icon for curPayType and sets the button label; types 0 and 3 read curPayInfo's
        // actual price, so they depend on curPayInfo having been set.
        switch (curPayType){
            case 0 : mSelectAlipay.setImageResource(R.drawable.payment_choose_n);
                mPaymentBtn.setText(OrderUtil.showPriceWithDecimal(curPayInfo.getActualPrice()) + "元 确认支付");
                break;
            case 2 : mSelectCode.setImageResource(R.drawable.payment_choose_n);
                mPaymentBtn.setText("去激活");
                break;
            case 3 : mSelectWechat.setImageResource(R.drawable.payment_choose_n);
                mPaymentBtn.setText(OrderUtil.showPriceWithDecimal(curPayInfo.getActualPrice()) + "元 确认支付");
                break;
            default : mPaymentBtn.setText("无法支付");
        }
    }

    /**
     * 绑定view
     */
    private void initView() {
        // Inflates into this page itself, so the findViewById calls below search that layout.
        LayoutInflater.from(customActivity).inflate(R.layout.payinfo_page, this);
        mPaymentContainer = (RelativeLayout) findViewById(R.id.payment_container);
        mOrderName = (TextView) findViewById(R.id.order_name);
        mOrderAmount = (TextView) findViewById(R.id.order_amount);
        mAlipayContainer = (LinearLayout) findViewById(R.id.payment_alipay);
        mCodeContainer = (LinearLayout) findViewById(R.id.payment_code);
        mWechatContainer = (LinearLayout) findViewById(R.id.payment_wechat);
        mSelectAlipay = (ImageView) findViewById(R.id.select_alipay);
        mSelectCode = (ImageView) findViewById(R.id.select_code);
        mSelectWechat = (ImageView) findViewById(R.id.select_wechat);
        mPaymentBtn = (Button) findViewById(R.id.payment_button);
    }

    public void initTitle() {
        title = "订单信息";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public boolean onBackKeyDown() {
        // Returns true to report the key as handled after stepping back one page.
        customActivity.goBackPage();
        return true;
    }

    @Override
    public void receiveFocus() {
        // Re-enables the payment button that onClick disabled, for instance after returning from
        // the activation screen.
        mPaymentBtn.setEnabled(true);
    }


    /**
     * Overridable factory; each load builds a new manager.
     */
    protected PayInfoManager getPayInfoManager() {
        return new PayInfoManager(customActivity);
    }

    protected int getPayResultPageId(boolean isSuccess) {
        // Returns 8002 for success and 8003 otherwise, the id handed to openNewPage.
        return isSuccess ? 8002 : 8003;
    }

    /**
     *  下单处理
     */
    private void initAddOrderData() {
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                showLoadingView("正在创建订单,请稍后...");
                Bundle bundle = initBundle();
                // The handler treats a null ResultInfo as a failed order creation.
                ResultInfo resultInfo = getAddOrderInfoManager().getDataFromServer(bundle);
                Message msg = new Message();
                // The literal 1001 equals ADD_ORDER_DATA_RETURNED.
                msg.what = 1001;
                msg.obj = resultInfo;
                handler.sendMessage(msg);
                hideLoadingView();
            }
        });
    }


    /**
     * Builds the order request from curPayInfo: TotalAmount is the original price, while
     * ReceiptAmount, BuyerPayAmount and InvoiceAmount are all the actual price; the discounts,
     * payee, external ids and time limits come from OrderUtil.
     */
    private Bundle initBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("OrderContent", curPayInfo.getProductName());
        bundle.putInt("ProductId", curPayInfo.getProductId());
        bundle.putString("ProductName", curPayInfo.getProductName());
        bundle.putString("ExternalId", OrderUtil.getExternalId());
        bundle.putString("ExternalUserId", OrderUtil.getExternalUserId());
        bundle.putDouble("TotalAmount", curPayInfo.getOriginPrice());
        bundle.putDouble("ReceiptAmount", curPayInfo.getActualPrice());
        bundle.putDouble("DiscountAmount", OrderUtil.getDiscountAmount());
        bundle.putDouble("BuyerPayAmount", curPayInfo.getActualPrice());
        bundle.putDouble("BuyerDiscountAmount", OrderUtil.getBuyerDiscountAmount());
        bundle.putDouble("InvoiceAmount", curPayInfo.getActualPrice());
        bundle.putString("PayeeAccount", OrderUtil.getPayeeAccount());
        bundle.putString("PayeeName", OrderUtil.getPayeeName());
        // Only reached from onClick case 0, so the order type sent is 0.
        bundle.putInt("OrderType", curPayType);
        // Read through getCurrentDate so that a subclass can supply the order time.
        bundle.putLong("OrderTime", getCurrentDate());
        bundle.putLong("PublishedTime", OrderUtil.getPublishedTime());
        bundle.putLong("ExpiredTime", OrderUtil.getExpiredTime());
        bundle.putInt("FeeId", curPayInfo.getFeeId());
        return bundle;
    }

    protected long getCurrentDate() {
        return System.currentTimeMillis();
    }

    protected AddOrderInfoManager getAddOrderInfoManager() {
        return new AddOrderInfoManager(customActivity);
    }

    private static final int PAY_INFO_DATA_RETURNED = 1000;

    private static final int ADD_ORDER_DATA_RETURNED = 1001;

    private static final int REFRESH_RESULT = 1002;

    /**
     * Receives the results of the scheduled tasks and the pay thread; a Handler built without a
     * Looper binds to the looper of the thread that constructs the page.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case PAY_INFO_DATA_RETURNED : {
                    if (ListUtil.isEmpty(payInfoList)) {
                        customActivity.showTipsDialogWithGoBack("缺少订单信息,暂时无法支付,请稍后重试...", PayInfoPage.this);
                    } else {
                        // An already paid first entry marks the app as activated and leaves the
                        // page without showing any options.
                        if (payInfoList.get(0).isPaid()) {
                            App.saveIsActivated(true);
                            ToastUtil.toast(customActivity, "检测订单已支付~");
                            onBackKeyDown();
                        } else {
                            showViewWithData();
                        }
                    }
                    break;
                }
                case ADD_ORDER_DATA_RETURNED : {
                    ResultInfo resultInfo = (ResultInfo)msg.obj;
                    if (resultInfo != null) {
                        // Stored in the static field so that checkOrderStatus here and in
                        // PayResultPage can query this order.
                        orderNum = resultInfo.getOrderNum();
                        thirdPartyPayInfo = resultInfo.getThirdPartyPayInfo();
                        pay();
                    } else {
                        ToastUtil.toast(customActivity, "创建订单失败，请稍后重试...");
                        // Re-enabled so that the user can try again.
                        mPaymentBtn.setEnabled(true);
                    }
                    break;
                }
                case REFRESH_RESULT : {
                    // PayResult parses the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status "6001" only shows a toast asking the user to finish paying; every
                    // other status is confirmed with the server through checkOrderStatus.
                    if (TextUtils.equals(resultStatus,"6001")){
                        ToastUtil.toast(customActivity,"您已取消支付,请及时完成支付...");
                    } else {
                        checkOrderStatus();
                    }
                    break;
                }
            }
        }
    };

    /**
     * PayTask.pay runs on a new Thread, and its result string comes back through handler as
     * REFRESH_RESULT.
     */
    public void pay() {
        try {
            final String payInfo = thirdPartyPayInfo;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(customActivity);
                    String result = alipay.pay(payInfo);
                    Message msg = new Message();
                    msg.what = REFRESH_RESULT;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered with LoginControler in the constructor; what 1 opens the success page and 2 the
     * failure page, each hiding the loading view that checkOrderStatus showed.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 : {
                    showPayResultView(true);
                    hideLoadingView();
                    break;
                }
                case 2 : {
                    showPayResultView(false);
                    hideLoadingView();
                    break;
                }
            }
        }
    };
}
