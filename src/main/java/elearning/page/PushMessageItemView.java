/*
 * One row of the push message list: the view inflates listview_item_1 into itself, and refresh
 * fills the title, formatted date and type name. refresh can be called again to reuse the same
 * view for another message.
 */
package elearning.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import utils.main.util.DateUtil;
import elearning.entity.LineMessage;

public class PushMessageItemView extends RelativeLayout {
    private Context context;
    private TextView title;
    private TextView date;
    private TextView type;

    public PushMessageItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.listview_item_1,this);
        title = (TextView) findViewById(R.id.listview_item_1_text);
        date = (TextView) findViewById(R.id.listview_item_1_date);
        type = (TextView) findViewById(R.id.type);
    }

    public void refresh(LineMessage message) {
        title.setText(message.title);
        date.setText(DateUtil.getDateFromMillis(message.publishedTime));
        type.setText(message.typeName);
        // Only the type label changes color: message_read for read messages, message_unread
        // otherwise.
        int value = context.getResources().getColor(message.hasRead ? R.color.message_read : R.color.message_unread);
        type.setTextColor(value);
    }
}
