/*
 * A single notice row: inflates the list-item layout into itself, and refresh fills the title,
 * date and type from a LineMessage.
 */
package elearning.common.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.LineMessage;

import utils.main.util.DateUtil;

public class PushMessageItemView extends RelativeLayout {

	private TextView title;
	private TextView date;
	private TextView type;
	private Context context;

	/**
	 * The context is kept so refresh can resolve colors.
	 */
	public PushMessageItemView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.listview_item_1, this);
		title = (TextView) findViewById(R.id.listview_item_1_text);
		date = (TextView) findViewById(R.id.listview_item_1_date);
		type = (TextView) findViewById(R.id.type);
	}
	
	public void refresh(LineMessage lineMessage){
		title.setText(lineMessage.title);
		date.setText(DateUtil.getDateFromMillis(lineMessage.publishedTime));
		type.setText(lineMessage.typeName);
		// Read state shows only in the type label's color; the title and date look the same either
		// way.
		int color = context.getResources().getColor(lineMessage.hasRead ? R.color.message_read:R.color.message_unread) ;
		type.setTextColor(color);
	}

}
