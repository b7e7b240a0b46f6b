/*
 * Builds one row of a course discussion list from a PostsInfo. It inflates the row layout and
 * fills in the title, reply count and poster name. It picks the time text by the app-wide school
 * type, then shows or hides three icons for pinned posts, new posts and posts with an image.
 */
package elearning.base.course.disscuss.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.model.PostsInfo;
import elearning.common.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.main.util.DateUtil;

public class ElementDiscussView extends RelativeLayout{
	public PostsInfo postsInfo;
	public TextView tv_post_theme,tv_post_viewcount,tv_post_lastPost,tv_post_lastPost_time;
	public ImageView IV_post_ontop,IV_post_ICON,IV_post_replay;
	public ElementDiscussView(Context context, PostsInfo postsInfo, int defStyle) {
		super(context);
		// Inflate before the lookups, otherwise findViewById finds no children and returns null.
		inflateView(context);
		tv_post_theme = (TextView) findViewById(R.id.tv_post_theme);
		tv_post_viewcount = (TextView) findViewById(R.id.tv_post_viewcount);
		tv_post_lastPost = (TextView) findViewById(R.id.tv_post_lastPost);
		tv_post_lastPost_time = (TextView) findViewById(R.id.tv_post_lastPost_time);
		IV_post_ontop = (ImageView) findViewById(R.id.IV_post_ontop);
		IV_post_ICON = (ImageView) findViewById(R.id.IV_post_ICON);
		IV_post_replay = (ImageView) findViewById(R.id.IV_post_replay);
		tv_post_theme.setText(Html.fromHtml(postsInfo.title).toString().trim());
		tv_post_viewcount.setText("回复:"+postsInfo.reNum);
		tv_post_lastPost.setText(postsInfo.postName);
		// ZSDX shows createdTime as received. DLLG and SCDX parse createdTime to millis and show
		// date and time. ZGNY parses createdTime and shows the date only. Every other school shows
		// only the date of lastReplyTime.
		if(App.schoolType==App.SchoolType.ZSDX){// 使用的是创建时间
			tv_post_lastPost_time.setText(postsInfo.createdTime);
		}else if(App.schoolType==App.SchoolType.DLLG||App.schoolType== App.SchoolType.SCDX){// 显示具体的时间
			tv_post_lastPost_time.setText(DateUtil.getDateTimeFromMillis(DateUtil
					.transServerData2Long(postsInfo.createdTime)));
		} else if(App.schoolType==App.SchoolType.ZGNY){
			tv_post_lastPost_time.setText(DateUtil.getDateFromMillis(DateUtil.transServerData2Long(postsInfo.createdTime)));
		}else {
			tv_post_lastPost_time.setText(DateUtil.getDateFromMillis(DateUtil
					.transServerData2Long(postsInfo.lastReplyTime)));
		}
		if (postsInfo.isTop) {
			IV_post_ontop.setVisibility(VISIBLE);
		} else {
			IV_post_ontop.setVisibility(GONE);
		}
		if (postsInfo.isNew) {
			IV_post_replay.setVisibility(VISIBLE);
		} else {
			IV_post_replay.setVisibility(GONE);
		}
		
		if (IsHavaPic(postsInfo.datail)) {
			IV_post_ICON.setVisibility(VISIBLE);
		} else {
			IV_post_ICON.setVisibility(GONE);
		}
	}
	
	/**
	 * Returns true when the text contains both "<img" and "src", each found anywhere and
	 * independently of the other. So "<img src='a.png'>" gives true, "<img alt='x'>" gives false,
	 * and null gives false without any search. Matching is case-sensitive, so "<IMG" is not found.
	 */
	private static boolean IsHavaPic(String orignalString) {
		if (orignalString == null) {
			return false;
		}
		Pattern pt = Pattern.compile("<img");
		Matcher mc = pt.matcher(orignalString);
		boolean haveImg = mc.find();
		if (haveImg) {
			Pattern pt2 = Pattern.compile("src");
			Matcher mc2 = pt2.matcher(orignalString);
			boolean flag = mc2.find();
			if (flag) {
				return true;
			}
		}
		return false;
	}

	private void inflateView(Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		inflate.inflate(R.layout.course_discuss_item, this);
	}

}
