/*
 * Shows a vertical list of ImgTextBtnChild rows built from ImgTextBtnInfo items and hides itself
 * when there are none. Clicking a row sends a message with what 0 and the item as obj to the
 * handler given at construction.
 */
package elearning.base.course.courseware;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import elearning.common.config.features.model.ImgTextBtnInfo;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

public class ChildContainer extends LinearLayout {
	private List<ImgTextBtnChild> mChildList = new ArrayList<ImgTextBtnChild>();
	
	private Context mContext;

	private Handler mOpenPageHandler;
	
	public ChildContainer(Context context, Handler handler) {
		super(context);
		
		mContext = context;
		mOpenPageHandler = handler;
		
		setOrientation(LinearLayout.VERTICAL);
		
		hide();
	}
	
	/**
	 * This constructor and the next one set neither the context field, the handler, the
	 * orientation nor the hidden state.
	 */
	public ChildContainer(Context context, AttributeSet attrs, int stytle) {
        super(context, attrs, stytle);
    }
	
	public ChildContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	private void hide() {
		setVisibility(View.GONE);
	}

	public void refresh() {
		for (ImgTextBtnChild content : mChildList) {
			content.refresh();
		}
	}

	public void showContent(List<ImgTextBtnInfo> msgList) {
		// An empty list hides the container but leaves earlier rows attached.
		if (ListUtil.isEmpty(msgList)) {
			hide();
		} else {
			// Old views and tracked rows are cleared before rebuilding, so refresh only reaches
			// the current rows.
			removeAllViews();
			mChildList.clear();
			setVisibility(View.VISIBLE);
			for (ImgTextBtnInfo message : msgList) {
				addContentItem(message);
			}
		}
	}
	
	private void addContentItem(final ImgTextBtnInfo message) {
		ImgTextBtnChild child = new ImgTextBtnChild(mContext, message);
		addView(child);
		mChildList.add(child);
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures its own item, so each row sends the item it was built
				// from.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = message;
				mOpenPageHandler.sendMessage(msg);
			}
		});
	}
	
}
