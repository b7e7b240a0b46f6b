/*
 * Builds one row of the student's order list. The constructor inflates the row layout into itself,
 * looks up four TextViews, and then fills them once from a StudentOrderItem. The row has no way to
 * rebind later data. Fee text depends on the order type and status text on the pay status, and
 * both use OrderUtil for formatting.
 */
package elearning.base.payments.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.payments.model.StudentOrderItem;
import elearning.base.payments.util.OrderUtil;

public class StudentOrderElementView extends RelativeLayout {

    public StudentOrderElementView(Context context, StudentOrderItem orderInfo) {
        super(context);
        // initView must run first, because initData writes to the TextView fields that only
        // initView assigns.
        initView(context);
        initData(orderInfo);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // findViewById calls below search the inflated views.
        LayoutInflater.from(context).inflate(R.layout.my_order_item_view, this);
        order_name = (TextView) findViewById(R.id.order_name);
        order_fee = (TextView) findViewById(R.id.order_fee);
        order_time = (TextView) findViewById(R.id.order_time);
        order_status = (TextView) findViewById(R.id.order_status);
    }

    private void initData(StudentOrderItem studentOrderItem) {
        order_name.setText(studentOrderItem.getProductName());
        // A negative created time shows as an empty label instead of a formatted date.
        order_time.setText(OrderUtil.getUsefulDate(studentOrderItem.getCreatedTime()));
        // Types 1 and 2 show a fixed label in place of an amount. Any other type shows the paid
        // amount with a yen sign, for example 12.0 as "￥12" and 12.5 as "￥12.50".
        if (studentOrderItem.getOrderType() == 1) {
            order_fee.setText("线下交易");
        } else if (studentOrderItem.getOrderType() == 2) {
            order_fee.setText("激活码");
        } else {
            order_fee.setText("￥" + OrderUtil.showPriceWithDecimal(studentOrderItem.getBuyerPayAmount()));
        }
        // Only statuses 0 to 3 set a label. Any other value leaves the status text as the layout
        // defined it.
        switch (studentOrderItem.getPayStatus()) {
            case 0:
                order_status.setText("交易未完成");
                break;
            case 1:
                order_status.setText("交易成功");
                break;
            case 2:
                order_status.setText("已退款");
                break;
            case 3:
                // A failed order shows the external message after a hyphen only when that message
                // is non-empty.
                if (TextUtils.isEmpty(studentOrderItem.getPayStatusExternalMsg())) {
                    order_status.setText("交易失败");
                } else {
                    order_status.setText("交易失败-" + studentOrderItem.getPayStatusExternalMsg());
                }
                break;
        }
    }

    /**
     * These fields are declared last but assigned in initView, which the constructor calls before
     * anything reads them.
     */
    private TextView order_name, order_fee, order_time, order_status;
}
