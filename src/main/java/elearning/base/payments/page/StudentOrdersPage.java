/*
 * Lists the student's orders. The constructor inflates the layout and schedules a task that
 * fetches the orders through StudentOrdersManager and posts a message code. The handler shows a
 * toast for no network (0) or no data (1). For code 2 it adds one StudentOrderElementView per
 * order to the list container.
 */
package elearning.base.payments.page;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.payments.manager.StudentOrdersManager;
import elearning.base.payments.model.StudentOrderItem;
import elearning.base.payments.view.StudentOrderElementView;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 *
 * 我的订单页面
 */

public class StudentOrdersPage extends Page {

    /**
     * Replaced by the fetch result in initData; addOrderItemView reads it.
     */
    protected List<StudentOrderItem> studentOrderList = new ArrayList<StudentOrderItem>();


    public StudentOrdersPage(CustomActivity customActivity) {
        super(customActivity);
        this.needCache = false;
        initTitle();
        initView();
        initData();
    }


    /**
     * Protected, so a subclass may inflate a different layout; addOrderItemView expects a
     * list_order container in it.
     */
    protected void initView() {
        LayoutInflater.from(customActivity).inflate(R.layout.my_orders_view, this);

    }

    protected void initData() {

        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                showLoadingView(null);

                // Only posts the network toast; the fetch below still runs afterwards.
                if (!NetworkReceiver.isNetworkAvailable()) {
                    handler.sendEmptyMessage(0);
                }

                StudentOrdersManager studentOrdersManager = new StudentOrdersManager(customActivity);
                // Raw cast: the manager's result is taken to be a list of StudentOrderItem.
                studentOrderList = (List) studentOrdersManager.getDataFromServer(null);
                // An empty result posts 1 (the no-data toast); otherwise 2 builds the item views.
                if (ListUtil.isEmpty(studentOrderList)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                hideLoadingView();
            }
        });
    }


    /**
     * 订单条目填充
     */
    protected void addOrderItemView() {

        // Each order gets its own view, full width and wrapped height, appended in list order;
        // existing children of list_order are left in place.
        LinearLayout lin = (LinearLayout) this.findViewById(R.id.list_order);
        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (StudentOrderItem studentOrderItem : studentOrderList) {
            StudentOrderElementView itemView = new StudentOrderElementView(customActivity, studentOrderItem);
            lin.addView(itemView, LP_FW);
        }
    }

    public void initTitle() {
        title = "我的订单";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {

    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the page,
     * so addOrderItemView changes the views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.toast(customActivity, "网络状态异常，请稍后尝试！");
                    break;
                case 1:
                    ToastUtil.toast(customActivity, "暂无数据");
                    break;
                case 2:
                    addOrderItemView();
                    break;
                default:
                    break;
            }
        }
    };

}
