/*
 * Renders one post of a topic thread: a main-post or follow-up label, the sender, the time and the
 * HTML body. bindView must run before initView, since each init method writes into the views that
 * bindView looks up.
 */
package elearning.base.course.bbs.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.model.BBSTopicUFS;
import elearning.common.App;
import elearning.common.view.bbs.ListViewItem;

import utils.main.util.DateUtil;

/**
 * @ClassName: BBSTopicItemViewReg
 * @Description: 讨论区讨论快条目视图
 */
public class BBSTopicItemViewReg extends ListViewItem {

    private TextView sender; // 回复人
    private TextView time; // 回复时间
    private TextView content; // 回复内容
    private TextView sign; // 主贴或跟贴标识

    public BBSTopicUFS.BBSReply bbsReply;

    /**
     * prefix 0 marks the main post; any other value marks a follow-up.
     */
    public BBSTopicItemViewReg(Context context, BBSTopicUFS.BBSReply bbsReply, int prefix) {
        super(context);
        this.bbsReply = bbsReply;
        bindView(context);
        initView(this.bbsReply, prefix);
    }

    /**
     * 初始化条目内容
     */
    private void initView(BBSTopicUFS.BBSReply bbsReply, int prefix) {
        initSign(prefix);
        initSender(bbsReply);
        initTime(bbsReply);
        initContent(bbsReply);
    }

    // 初始化发表内容
    private void initContent(BBSTopicUFS.BBSReply bbsReply) {
        content.setText(Html.fromHtml(bbsReply.Detail));

    }

    // 初始化发表时间
    private void initTime(BBSTopicUFS.BBSReply bbsReply) {
        // ZSDX supplies a ready time string; other schools supply millis that DateUtil formats.
        if (App.schoolType == App.SchoolType.ZSDX) {
            time.setText(bbsReply.createdTimeString);
        } else {
            time.setText(DateUtil.getDateFromMillis(bbsReply.CreatedTime));
        }
    }

    // 设置发表人
    private void initSender(BBSTopicUFS.BBSReply bbsReply) {

        String postName = bbsReply.UserName;

        // A null, empty or "null" name falls back to the user id followed by " :".
        if (postName == null || postName.equals("null") || postName.equals("")) {
            sender.setText(Html.fromHtml(bbsReply.UserId + " :").toString().trim());
        } else {

            // Keeps only the part after the last space: for "Dept B user1" the last space is at
            // index 6, "Dept B" is removed, and trimming gives "user1 :".
            if (postName.contains(" ")) {
                postName = postName.replace(postName.subSequence(0, postName.lastIndexOf(" ")), "");
            }

            sender.setText(Html.fromHtml(postName + " :").toString().trim());
        }
    }

    // 设置主贴或者跟帖
    private void initSign(int prefix) {
        if (prefix == 0) {
            sign.setText(" 主贴 ");
        } else {
            sign.setText(" 跟贴 ");
        }
    }

    /**
     * 绑定控件
     */
    private void bindView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bbs_topic_item, this);

        sender = (TextView) findViewById(R.id.tv_name);
        time = (TextView) findViewById(R.id.tv_time);
        content = (TextView) findViewById(R.id.tv_content);
        sign = (TextView) findViewById(R.id.tv_post_sign);
    }

}
