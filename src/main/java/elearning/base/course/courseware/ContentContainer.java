/*
 * Shows a vertical list of ImgTextBtnContent rows built from IMessage items and hides itself when
 * there are none. The rows are rebuilt on each non-empty update, and refresh forwards to every
 * current row.
 */
package elearning.base.course.courseware;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import elearning.base.more.news.model.IMessage;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

public class ContentContainer extends LinearLayout {
	private List<ImgTextBtnContent> mContentList = new ArrayList<ImgTextBtnContent>();
	
	private Context mContext;
	
	public ContentContainer(Context context) {
		super(context);
		
		mContext = context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		hide();
	}
	
	private void hide() {
		setVisibility(View.GONE);
	}
	
	public void refresh() {
		for (ImgTextBtnContent content : mContentList) {
			content.refresh();
		}
	}

	public void showContent(List<IMessage> msgList) {
		// An empty list hides the container but leaves earlier rows attached.
		if (ListUtil.isEmpty(msgList)) {
			hide();
		} else {
			// Clears old views and tracked rows so refresh only reaches the current rows.
			removeAllViews();
			mContentList.clear();
			setVisibility(View.VISIBLE);
			for (IMessage message : msgList) {
				addContentItem(message);
			}
		}
	}
	
	private void addContentItem(IMessage message) {
		ImgTextBtnContent imgTextBtnContent = new ImgTextBtnContent(mContext, message);
		addView(imgTextBtnContent);
		mContentList.add(imgTextBtnContent);
		// Setting a listener makes each row clickable, but the click does nothing.
		imgTextBtnContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
}
