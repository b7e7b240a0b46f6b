/*
 * Builds one message-board row from a Topic. The constructor inflates the layout, looks up the
 * child views and then fills them, so setViewValue relies on initView having run first. The
 * poster's name falls back to an anonymous label and the avatar is picked by sex. All answer
 * bodies are stripped of HTML and joined into one reply text. Clicks are accepted but do nothing.
 */
package elearning.base.more.messageboard;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.bbs.ListViewItem;

import utils.main.util.DateUtil;
import utils.main.util.parse.ParseDate;

public class GuestBookItemView extends ListViewItem implements View.OnClickListener {
	private Topic topic;
	private TextView tv_name,tv_postTime;
	private TextView tv_asktype;
	private TextView tv_askcontent;
	private TextView tv_replycontent;
	private TextView tv_replyMessage;
	private ImageView iv_header;
	public GuestBookItemView(Context context, Topic topic) {
		super(context);
		this.topic = topic;
		LayoutInflater.from(context).inflate(R.layout.guest_item, this);
		initView();
		setViewValue(context);
	}
	
	private void initView() {
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_header = (ImageView)findViewById(R.id.iv_header);
		tv_postTime = (TextView)findViewById(R.id.tv_post_time);
		tv_asktype = (TextView)findViewById(R.id.tv_ask_type);
		tv_askcontent = (TextView)findViewById(R.id.tv_ask_content);
		tv_replycontent = (TextView)findViewById(R.id.tv_reply_content);
		tv_replyMessage = (TextView)findViewById(R.id.tv_reply);
	}
	
	private void setViewValue(Context context) {
		String name = topic.ask.name;
		// A missing name can arrive as null, as empty text, or as the literal text "null", and all
		// three show the anonymous label.
		if (name==null||name.equals("null")||name.equals("")) {
			tv_name.setText("匿名");
		} else {
			tv_name.setText(name);
		}
		
		// Sex 0 picks the female avatar; every other value gets the default portrait.
		if (topic.ask.sex==0) {
			iv_header.setImageResource(R.drawable.head_portrait_female);
		} else {
			iv_header.setImageResource(R.drawable.head_portrait);
		}
		
		// The server time string is turned into milliseconds, then into a date-time, which is then
		// formatted for display.
		tv_postTime.setText(ParseDate.parse(DateUtil.getDateTimeFromMillis(DateUtil.transServerData2Long(topic.ask.postTime))));
		tv_asktype.setTextColor(getResources().getColor(R.color.button_bule));
		tv_asktype.setTextSize(16);
		// topicId indexes TopicAsk.TOPIC_TYPE directly, so it must lie in 0..12; for example,
		// topicId 6 shows [建议].
		tv_asktype.setText("["+TopicAsk.TOPIC_TYPE[topic.ask.topicId]+"]");
		tv_askcontent.setText(Html.fromHtml(topic.ask.content));

		// answers must be non-null. With no answers both reply views are hidden, and one answer is
		// shown as plain text. With more answers they are joined by newlines, so three answers a,
		// b and c become a, newline, b, newline, c.
		if (topic.answers.size()==0) {
			tv_replycontent.setVisibility(View.GONE);
			tv_replyMessage.setVisibility(View.GONE);
		}else if (topic.answers.size()==1) {
			tv_replycontent.setText(Html.fromHtml(topic.answers.get(0).content).toString());
		} else {
			String text =  Html.fromHtml(topic.answers.get(0).content).toString();
			for (int i = 1; i < topic.answers.size(); i++) {
				text+="\n"+Html.fromHtml(topic.answers.get(i).content).toString();
			}
			tv_replycontent.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
	
	}

}
