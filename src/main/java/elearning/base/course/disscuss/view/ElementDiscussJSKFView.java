/*
 * Builds one row of a discussion post list. The constructor inflates the row layout into itself,
 * looks up its text views and fills them from the given PostsInfo: title, reply and view counts,
 * last reply name and time, and author and creation time.
 */
package elearning.base.course.disscuss.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.model.PostsInfo;

public class ElementDiscussJSKFView extends RelativeLayout{
	public PostsInfo postsInfo;
	public TextView tv_post_theme,
	tv_post_viewcount,tv_post_lastPost,tv_post_lastPost_time,tv_post_createPost,tv_post_createPost_time;
	public ElementDiscussJSKFView(Context context, PostsInfo postsInfo, int defStyle) {
		super(context);
		// Inflation must come first, because before it the child views do not exist and each
		// findViewById below would return null.
		inflateView(context);
		tv_post_theme = (TextView) findViewById(R.id.tv_post_theme);
		tv_post_viewcount = (TextView) findViewById(R.id.view_reply);
		tv_post_lastPost = (TextView) findViewById(R.id.last_post_name);
		tv_post_lastPost_time = (TextView) findViewById(R.id.last_post_time);
		tv_post_createPost = (TextView) findViewById(R.id.tv_post_createPost);
		tv_post_createPost_time = (TextView) findViewById(R.id.tv_post_create_time);
		
		// The title may carry HTML markup, so it is parsed and only the trimmed plain text is
		// shown.
		tv_post_theme.setText(Html.fromHtml(postsInfo.title).toString().trim());
		tv_post_viewcount.setText("回复:"+postsInfo.reNum +"/查看:"+postsInfo.click);
		tv_post_lastPost.setText("最后回复："+postsInfo.lastReplyName);
		tv_post_lastPost_time.setText(postsInfo.lastReplyTime);
		tv_post_createPost.setText("作者："+postsInfo.postName);
		tv_post_createPost_time.setText(postsInfo.createdTime);
		
	}
	
	
	private void inflateView(Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		inflate.inflate(R.layout.course_discuss_jskf_item, this);
		
	}

}
