/*
 * Builds one row of a student's order list. The constructor inflates the layout and looks up the
 * four text views before it fills them from the order item, so initView has to run before
 * initData. The row shows the product name, the creation time through OrderUtil.getUsefulDate, a
 * fee cell and a pay-status label.
 */
package payments.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import payments.model.StudentOrderItem;
import payments.util.OrderUtil;

public class StudentOrderElementView extends RelativeLayout {

	private TextView order_name;
	private TextView order_fee;
	private TextView order_time;
	private TextView order_status;

	public StudentOrderElementView(Context context, StudentOrderItem studentOrderItem) {
		super(context);
		initView(context);
		initData(studentOrderItem);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.my_order_item_view, this);
		order_name = (TextView) findViewById(R.id.order_name);
		order_fee = (TextView) findViewById(R.id.order_fee);
		order_time = (TextView) findViewById(R.id.order_time);
		order_status = (TextView) findViewById(R.id.order_status);
	}
	
	private void initData(StudentOrderItem studentOrderItem){
		order_name.setText(studentOrderItem.getProductName());
		order_time.setText(OrderUtil.getUsefulDate(studentOrderItem.getCreatedTime()));
		// Order types 1 and 2 show a label in the fee cell: offline transaction for 1 and
		// activation code for 2. Any other type shows the buyer's paid amount after a yuan sign,
		// e.g. 30.0 gives "￥30".
		if(studentOrderItem.getOrderType() == 1){
			order_fee.setText("线下交易");
		}else if(studentOrderItem.getOrderType() == 2){
			order_fee.setText("激活码");
		}else{
			order_fee.setText("￥" + OrderUtil.showPriceWithDecimal(studentOrderItem.getBuyerPayAmount()));
		}
		
		// Pay statuses 0 to 3 map to unfinished, succeeded, refunded and failed. For status 3, a
		// non-empty external message is appended after a dash. Any other status leaves the text
		// that the inflated layout gave the view.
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
			if(TextUtils.isEmpty(studentOrderItem.getPayStatusExternalMsg())){
				order_status.setText("交易失败");
			}else{
				order_status.setText("交易失败-" + studentOrderItem.getPayStatusExternalMsg());
			}
			break;
		default:
			break;
		}
	}

}
