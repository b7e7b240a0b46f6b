/*
 * Builds one item in a post's detail list: it inflates the item layout, renders the post body as
 * HTML in a fresh WebView, and fills in sender, time, floor label and, for one school type, an
 * up-vote control. Both constructors store the PostReply before building the views, so the vote
 * click listener can read it later. Views are looked up first and then filled, because every fill
 * step uses the fields found in that lookup.
 */
package elearning.base.course.disscuss.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.model.PostReply;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

import utils.main.util.DateUtil;

/**
 * 帖子详情中的回帖view
 */
public class ElementDiscussDetailView extends RelativeLayout {

	private TextView tv_postsender;
	private TextView tv_postsend_time;
	private TextView tv_post_sign;
	private TextView tv_post_up;
	private LinearLayout contentontainer;
	protected ImageView tv_postdetail_accessory;

	private PostReply currentPostReply;

	public ElementDiscussDetailView(final DiscussDetailPage discussDetailPage,
			PostReply postReply, int viewIndex, Context context) {
		super(context);

		initData(postReply);
		initView(discussDetailPage, postReply, viewIndex, context);
	}

	/**
	 * Same as the other constructor, but uses the page's activity as the context.
	 */
	public ElementDiscussDetailView(final DiscussDetailPage discussDetailPage,
			PostReply postReply, int viewIndex) {
		super(discussDetailPage.customActivity);

		initData(postReply);
		initView(discussDetailPage, postReply, viewIndex,
				discussDetailPage.customActivity);
	}

	private void initView(DiscussDetailPage discussDetailPage,
			PostReply postReply, int viewIndex, Context context) {

		bindView(context);
		setData(discussDetailPage, postReply, viewIndex, context);
	}

	private void setData(DiscussDetailPage discussDetailPage, PostReply postReply,
			int postIndex, Context context) {

		initWebView(context, postReply);
		initSender(postReply);
		initTime(postReply);
		initPostUp(discussDetailPage, postReply);
		initSign(postIndex);
	}

	private void initSign(int postIndex) {
		// Index 0 hides the floor label; any other index n is shown as "n楼".
		if (postIndex == 0)
			tv_post_sign.setVisibility(View.GONE);
		else
			tv_post_sign.setText(postIndex + "楼");
	}

	private void initPostUp(final DiscussDetailPage discussDetailPage,
			PostReply postReply) {
		// The vote count and its click handler exist only for QSXT; for every other school type
		// the control keeps the layout's own visibility.
		if (App.schoolType == App.SchoolType.QSXT) {
			tv_post_up.setVisibility(View.VISIBLE);
			tv_post_up.setText("" + postReply.upNumber);
			if (postReply.alreadyAgreed == 1)
				discussDetailPage.setUpDrawable(tv_post_up);

			tv_post_up.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A vote is only sent when the reply is not yet agreed. The page records which
					// reply it is for before calling postUpDown.
					if (currentPostReply.alreadyAgreed != 1) {
						discussDetailPage.currentReplayId = currentPostReply.id;
						discussDetailPage.postUpDown(tv_post_up, 2, true,
								currentPostReply);
					}
				}
			});

		}

	}

	private void initTime(PostReply postReply) {
		String createTime = "";
		// ZSDX shows the server string unchanged, XBGY shows the date only, and every other school
		// type shows date and time, both converted through DateUtil.
		if (App.schoolType == App.SchoolType.ZSDX)
			createTime = postReply.createdTime;
		else if (App.schoolType == App.SchoolType.XBGY)
			createTime = DateUtil.getDateFromMillis(DateUtil
					.transServerData2Long(postReply.createdTime));
		else
			createTime = DateUtil.getDateTimeFromMillis(DateUtil
					.transServerData2Long(postReply.createdTime));

		tv_postsend_time.setText(createTime);
	}

	private void initSender(PostReply postReply) {

		// The user name may contain HTML, so it is rendered to plain text and trimmed before
		// display.
		tv_postsender.setText(Html.fromHtml(postReply.userName).toString()
				.trim());
	}

	protected void initWebView(Context context, PostReply postReply) {
		WebView wv = new WebView(context);
		wv.setScrollbarFadingEnabled(false);
		WebViewSetting.set(wv);
		// The inline style is put before the body so that all text takes that color, and the app
		// base URL lets relative links and images in the body resolve.
		wv.loadDataWithBaseURL(App.getBaseURL(),
				"<style>* {color:#434A54;}</style>" + postReply.detail,
				"text/html", "utf-8", null);

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Clears any earlier content so the container only ever holds this one WebView.
		contentontainer.removeAllViews();

		contentontainer.addView(wv, l);
		tv_postdetail_accessory.setVisibility(View.GONE);
	}

	private void bindView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.course_discuss_detail_item, this);

		tv_postsender = (TextView) findViewById(R.id.tv_postsender);
		tv_postsend_time = (TextView) findViewById(R.id.tv_postsend_time);
		tv_post_sign = (TextView) findViewById(R.id.tv_post_sign);
		contentontainer = (LinearLayout) findViewById(R.id.tv_postdetail_content);
		tv_post_up = (TextView) findViewById(R.id.tv_post_up);
		tv_postdetail_accessory = (ImageView) findViewById(R.id.tv_postdetail_accessory);

	}

	private void initData(PostReply postReply) {

		currentPostReply = postReply;
	}

}
