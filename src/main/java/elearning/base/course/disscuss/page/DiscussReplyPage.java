/*
 * Screen for writing a new discussion post: it inflates the title, content, take-photo, submit and
 * image-grid views and hands them to an AbstractDiscussReplyView, which does the posting and the
 * image upload. Gaining focus binds those views as a new post; activity results are passed on to
 * that view, and the back key or the title-bar left element returns to the previous page.
 */
package elearning.base.course.disscuss.page;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.model.ContainsEmojiEditText;
import elearning.base.course.disscuss.view.AbstractDiscussReplyView;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;

public class DiscussReplyPage extends Page {

	private ContainsEmojiEditText edit_reply_content;
	private LinearLayout takePhoto;
	private Button submit;
	private ContainsEmojiEditText edit_reply_title;
	private GridView gridView;
	/**
	 * Set by a field initializer, so it runs after the Page constructor returns and before the
	 * layout is inflated below; a subclass can supply another view by overriding newReplayView.
	 */
	private AbstractDiscussReplyView discussReply = newReplayView();
	ArrayList<String> ImageInfoList = new ArrayList<String>();

	public DiscussReplyPage(CustomActivity customActivity) {
		super(customActivity);

		LayoutInflater.from(customActivity).inflate(R.layout.disscuss_reply, this);
		edit_reply_title = (ContainsEmojiEditText) findViewById(R.id.title_editText);
		edit_reply_content = (ContainsEmojiEditText) findViewById(R.id.content_editText);
		takePhoto = (LinearLayout) findViewById(R.id.take_photo);
		submit = (Button) findViewById(R.id.submit_post);
		titleBarStyle = new TitleBarStyle("新帖");
		gridView = (GridView) findViewById(R.id.gridView);
	}

	protected AbstractDiscussReplyView newReplayView() {
		return new AbstractDiscussReplyView(this, customActivity);
	}

	@Override
	public void receiveFocus() {
		// Category 0 means a new post, so the title is read from the title field and a successful
		// send returns to the previous page. Running this on every focus is harmless, because each
		// listener setter replaces the one set before.
		discussReply.bindview(0, edit_reply_title, edit_reply_content,
				submit, takePhoto, gridView);

		edit_reply_title.requestFocus();
		openBoard();

	}

	@Override
	public void missFocus() {
		InputMethodManager imm = (InputMethodManager) customActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this, camera and album results would never reach the reply view, which tells
		// them apart by request code.
		discussReply.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onLeftElementPressed() {
		customActivity.goBackPage();
		return true;
	}

	@Override
	public boolean onBackKeyDown() {
		customActivity.goBackPage();
		return true;
	}
}
