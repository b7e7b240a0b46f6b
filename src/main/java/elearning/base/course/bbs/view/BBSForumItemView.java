/*
 * Fills one row of the forum topic list from a topic overview, all inside the constructor. The
 * title is stripped of HTML and trimmed, the counts and time follow the school type, and the
 * poster's name falls back from nickname to user name.
 */
package elearning.base.course.bbs.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.common.App;
import elearning.common.view.bbs.ListViewItem;

import utils.main.util.DateUtil;

/**
 * 论坛列表条目
 */
public class BBSForumItemView extends ListViewItem {

    private TextView title;
    private TextView count;
    private TextView describe;
    private TextView userName;

    private ImageView isTop;
    private ImageView replay;
    private ImageView hasPic;

    public BBSForumUFS.BBSTopicOverview bbsTopic;

    public BBSForumItemView(Context context, BBSForumUFS.BBSTopicOverview bbsTopic) {
        super(context);
        this.bbsTopic = bbsTopic;
        LayoutInflater.from(context).inflate(R.layout.course_discuss_item, this);

        title = (TextView) findViewById(R.id.tv_post_theme);// 贴文主题
        count = (TextView) findViewById(R.id.tv_post_viewcount);// 回复/浏览数
        describe = (TextView) findViewById(R.id.tv_post_lastPost_time);// 发表时间
        userName = (TextView) findViewById(R.id.tv_post_lastPost);// 发表人
        isTop = (ImageView) findViewById(R.id.IV_post_ontop);// 置顶
        replay = (ImageView) findViewById(R.id.IV_post_replay);// 贴子状态
        hasPic = (ImageView) findViewById(R.id.IV_post_ICON);// 图片发表者图标

        //帖子标题
        title.setText(Html.fromHtml(bbsTopic.Title).toString().trim());

        //帖子发表时间的边距
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) describe.getLayoutParams();
        // Zeroes the margins the layout gives the time label.
        l.setMargins(0, 0, 0, 0);

        //设置回复/浏览数量，时间
        if (App.schoolType == App.SchoolType.ZSDX) {

            // On ZSDX only the reply count shows, hidden when replies and clicks are both zero;
            // elsewhere it is replies/clicks, e.g. 3/57, with the last post time formatted from
            // millis.
            if (bbsTopic.ReNum == 0 && bbsTopic.Click == 0) {
                count.setVisibility(GONE);
            } else {
                count.setText(bbsTopic.ReNum + " 回复");
            }

            describe.setText(bbsTopic.createdTime);
        } else {
            count.setText(bbsTopic.ReNum + "/" + bbsTopic.Click);
            describe.setText(DateUtil.getDateFromMillis(bbsTopic.LastPostTime));
        }

        //帖子发表人名称
        if (bbsTopic.NickName != null && !bbsTopic.NickName.equals("null")) {
            userName.setText(bbsTopic.NickName);

        } else if (bbsTopic.UserName != null && !bbsTopic.UserName.equals("null")) {
            userName.setText(bbsTopic.UserName);

        } else {
            userName.setVisibility(GONE);
        }

        isTop.setVisibility(bbsTopic.IsTop ? VISIBLE : GONE);
        // The reply status and picture icons are always hidden in this row.
        replay.setVisibility(GONE);
        hasPic.setVisibility(GONE);
    }

}
