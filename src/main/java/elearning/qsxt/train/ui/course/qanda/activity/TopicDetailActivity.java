/*
 * Shows one question topic with its paged replies, and lets the user post a reply with text and up
 * to three images. The topic arrives as a serialized Topic extra. getResourseList asks the course
 * logic for 10 replies per page, and the adapter puts the topic itself at row 0 with the replies
 * below it. Images come back through onActivityResult, are scaled, and are kept in bitmapList,
 * which both the thumbnail strip and the send path share. Load and reply results arrive as
 * messages in handleStateMessage; a successful reply clears the draft, frees the bitmaps and
 * reloads the latest page after a short delay.
 */
package elearning.qsxt.train.ui.course.qanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.qanda.model.Reply;
import elearning.qsxt.train.ui.course.qanda.model.Topic;
import elearning.qsxt.train.ui.course.qanda.util.UploadImgManager;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BasicPageListActivity<Reply> {

	private ICourseLogic mCourseLogic;
	private Topic mTopic;
	private ImageView mAddPicBtn;
	private EditText mReplyContentEdit;
	private TextView mSendBtn;
	private LinearLayout mPicContainer;
	private static final String TITLE = "问答详细";

	/**
	 * Decoded images queued for the next reply. Each one also has a thumbnail in mPicContainer,
	 * and the size of this list caps additions at three.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	/**
	 * Target file path created when the add button is pressed. onActivityResult reads it back for
	 * request code 3, so it must survive until the picker returns.
	 */
	private String filePathNameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmaps();
	}

	/**
	 * Recycles every queued bitmap and empties the list. Bitmaps already removed by a thumbnail's
	 * delete button are no longer in the list, so they are not recycled twice. Runs on destroy and
	 * after a successful reply.
	 */
	private void releaseBitmaps() {
		if (!ListUtil.isEmpty(bitmapList)) {
			for (Bitmap bitmap : bitmapList) {
				bitmap.recycle();
			}
			bitmapList.clear();
		}
	}

	private void initView() {
		mAddPicBtn = (ImageView) findViewById(R.id.add_pic);
		mReplyContentEdit = (EditText) findViewById(R.id.reply_content);
		mSendBtn = (TextView) findViewById(R.id.send);
		mPicContainer = (LinearLayout) findViewById(R.id.pic_container);
	}

	private void initEvent() {
		mAddPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks a fourth image. The count comes from bitmapList, so deleting a thumbnail
				// frees a slot again.
				if (bitmapList.size() >= 3) {
					ToastUtil.toast(TopicDetailActivity.this, "最多添加三张图片");
					return;
				}
				filePathNameString = UploadImgManager.initFilePath();
				File file = new File(filePathNameString);
				UploadImgManager.showPicDialog(TopicDetailActivity.this,
						Uri.fromFile(file));
			}
		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
	}

	private void sendReply() {
		String content = mReplyContentEdit.getText().toString().trim();
		// A reply needs text or at least one image, and either one alone is accepted. Text made
		// only of whitespace counts as empty after trim.
		if (TextUtils.isEmpty(content) && ListUtil.isEmpty(bitmapList)) {
			ToastUtil.toast(this, R.string.post_error_msg);
		} else {
			mLoadingDlg = showProgressDialog("提交回答.");
			// The topic's course id is sent as the last argument only in degree mode; otherwise
			// null is passed.
			String topicId = App.isDegree() ? mTopic.getCourseId() + "" : null;
			mCourseLogic.replyTopic(mTopic.getId() + "", content, bitmapList,
					topicId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns early, so no file is decoded.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		String fileName = "";
		switch (requestCode) {
		// Request code 3 reads the file at the path prepared before the dialog opened. Code 4
		// resolves the returned URI to a path through the media store's DATA column. Any other
		// code leaves fileName empty.
		case 3:
			fileName = filePathNameString;
			break;
		case 4:
			Uri uri_select = data.getData();
			// Only URIs with an authority are queried; otherwise fileName stays empty. A null
			// cursor ends the method without adding an image.
			if (!TextUtils.isEmpty(uri_select.getAuthority())) {
				Cursor cursor = managedQuery(uri_select,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (cursor == null) {
					return;
				} else {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					fileName = cursor.getString(column_index);
				}
			}
			break;

		}
		// The bitmap is added only when decoding returns one; a null result is dropped without a
		// message.
		Bitmap bitmap = UploadImgManager.revitionImageSize(fileName, 2048000);
		if (bitmap != null) {
			showImg(bitmap);
		}
	}

	/**
	 * Registers the bitmap and adds a removable thumbnail. The delete handler captures this exact
	 * bitmap and view, so it removes only that pair, recycles the bitmap, and hides the strip once
	 * none remain.
	 */
	private void showImg(final Bitmap bitmap) {
		bitmapList.add(bitmap);
		mPicContainer.setVisibility(View.VISIBLE);
		final View root = LayoutInflater.from(this).inflate(
				R.layout.add_pic_item2, null);
		ImageView img = (ImageView) root.findViewById(R.id.image_view);
		ImageView del = (ImageView) root.findViewById(R.id.del_btn);

		img.setImageBitmap(bitmap);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmapList.remove(bitmap);
				mPicContainer.removeView(root);
				bitmap.recycle();
				if (ListUtil.isEmpty(bitmapList)) {
					mPicContainer.setVisibility(View.GONE);
				}
			}
		});

		// Converts 70 dp to pixels, rounding to the nearest value. At density 2.0: 70 * 2.0 + 0.5
		// = 140.5, which is cast to a 140 px square.
		float scale = getResources().getDisplayMetrics().density;
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));
		mPicContainer.addView(root, params);
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 is the topic header, so it opens nothing. Row n maps to reply n - 1; for example,
		// row 3 opens mResourseList.get(2).
		if (position < 1) {
			return;
		}
		Intent intent = new Intent(this, CommentsActivity.class);
		intent.putExtra("Reply", mResourseList.get(position - 1));
		intent.putExtra("TopicId", mTopic.getId());
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		// Requests one page of 10 replies at mCorrrentPageIndex. The topic id goes into the bundle
		// as postId and is also passed as the second argument.
		Bundle bundle = new Bundle();
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("postId", "" + mTopic.getId());
		bundle.putString("pageIndex", "" + mCorrrentPageIndex);
		bundle.putString("pageSize", "10");
		mCourseLogic.getTopicDetail(bundle, mTopic.getId() + "");
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12299:
			handleLoadMore(msg);
			break;
		case 12312:
			handleLoadLast(msg);
			break;
		case 12303:
			// For the reply result, msg.obj holds a Boolean success flag. The dialog is updated
			// only while it is still showing.
			boolean isSuccess = (Boolean) msg.obj;
			if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
				if (isSuccess) {
					mLoadingDlg.dismissWithSuccess("成功！");
					// After success, message 12306 is posted 800 ms later, which opens a refresh
					// dialog and reloads the latest page. The draft text, thumbnails and bitmaps
					// are cleared right away so the same images are not sent again.
					sendEmptyMessageDelayed(12306, 800L);
					mReplyContentEdit.setText("");

					mPicContainer.removeAllViews();
					mPicContainer.setVisibility(View.GONE);
					releaseBitmaps();
				} else {
					// On failure the draft text and images are kept, so the reply can be sent
					// again.
					mLoadingDlg.dismissWithSuccess("提交失败.");
				}
			}
			break;
		case 12306:
			mLoadingDlg = showProgressDialog("刷新");
			updateLast();
			break;
		}

	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(TopicDetailActivity.this)
							.inflate(R.layout.activity_topic_detail_item, null);
				}

				TextView author = ViewHolder.get(convertView, R.id.author);
				TextView createTime = ViewHolder.get(convertView,
						R.id.create_time);
				TextView zan = ViewHolder.get(convertView, R.id.zan);
				LinearLayout topicContainer = ViewHolder.get(convertView,
						R.id.topic_container);
				TextView topicTitle = ViewHolder.get(convertView,
						R.id.topic_title);
				WebView topicContent = ViewHolder.get(convertView,
						R.id.topic_content);
				topicContent.setFocusable(false);
				topicContent.setFocusableInTouchMode(false);
				topicContent.setEnabled(false);
				TextView topicReplyNum = ViewHolder.get(convertView,
						R.id.topic_reply_num);
				WebView replyContent = ViewHolder.get(convertView,
						R.id.reply_content);

				// Row 0 shows the topic block and hides the reply web view; other rows do the
				// reverse. Both are set on every call because convertView may be reused from the
				// other kind of row.
				boolean isTopic = (position == 0) ? true : false;
				topicContainer.setVisibility(isTopic ? View.VISIBLE : View.GONE);
				replyContent.setVisibility(isTopic ? View.GONE : View.VISIBLE);
				replyContent.setFocusable(false);
				replyContent.setFocusableInTouchMode(false);
				replyContent.setEnabled(false);
				if (isTopic) {
					author.setText(mTopic.getAuthorName());
					createTime.setText(DateUtil.getDateFromMillis(mTopic
							.getCreatedTime()));
					zan.setText("" + mTopic.getAgreeNum());
					topicTitle.setText(mTopic.getTitle());

					topicContent.loadDataWithBaseURL(null,
							getNewContent(mTopic.getContent()), "text/html",
							"UTF-8", topicContent.getOriginalUrl());
					// Shows the larger of the topic's reply count and the number of replies loaded
					// so far. For example, a count of 5 with 7 loaded shows 7.
					topicReplyNum.setText(Math.max(mTopic.getReplyNum(),
							mResourseList.size()) + "个回复");
				} else {
					// Shifted by one because row 0 is the topic.
					Reply reply = mResourseList.get(position - 1);
					author.setText(reply.getAuthorName());
					createTime.setText(DateUtil.getDateFromMillis(reply
							.getCreatedTime()));
					zan.setText("" + reply.getAgreeNum());
					replyContent.loadDataWithBaseURL(null,
							getNewContent(reply.getContent()), "text/html",
							"UTF-8", replyContent.getOriginalUrl());
				}
				return convertView;
			}

			/**
			 * 加载图片时让图片显示自适应屏幕大小。
			 */
			private String getNewContent(String content) {
				if (TextUtils.isEmpty(content)) {
					return "";
				} else {
					// Only the literal "<img " is rewritten. For example, <img src="a.png">
					// becomes <img width="100%" src="a.png">. Uppercase tags are left unchanged.
					return content.replaceAll("<img ",
							"<img width=\"100%\" ");
				}
			}

			@Override
			public int getCount() {
				// Adds one extra row for the topic header, so an empty reply list still shows the
				// topic.
				return super.getCount() + 1;
			}

			@Override
			public Object getItem(int position) {
				// Uses the same offset as getView: position 0 returns the topic itself.
				return position == 0 ? mTopic : super.getItem(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		};
	}

	/**
	 * Builds a Drawable from an absolute URL and sizes it to its intrinsic width and height. Any
	 * exception while opening or reading the URL returns null. The stream is opened on whichever
	 * thread calls getDrawable.
	 */
	Html.ImageGetter mImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {

			Log.i("RG", "source---?>>>" + source);

			URL url;
			Drawable d;
			try {
				url = new URL(source);

				Log.i("RG", "url---?>>>" + url);

				d = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// the stream may not decode to an image
			if (d == null) {
				return null;
			}
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			Log.i("RG", "url---?>>>" + url);

			return d;
		}
	};

	@Override
	protected void getIntentExtra() {
		// getResourseList, sendReply, onItemClicked and the adapter all read mTopic, so the caller
		// must supply this extra.
		mTopic = (Topic) getIntent().getSerializableExtra("Topic");
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}

	@Override
	protected boolean isSame(Reply re, Reply t) {
		// Replies are matched by id; TextUtils.equals also treats two null ids as equal.
		return TextUtils.equals(re.getId(), t.getId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_topic_detail;
	}

	/**
	 * The empty, network-error, error-hiding and no-response hooks do nothing here.
	 */
	@Override
	protected void showEmptyView() {
	}

	@Override
	protected void showNetworkError() {
	}

	@Override
	protected void hideErrorView() {
	}

	@Override
	protected void showNoResponse() {
	}
}
