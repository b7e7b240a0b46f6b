/*
 * Lists the titles of the help posts in one forum and opens the tapped post in
 * WebUrlOrDataActivity. getIntentExtra reads the forum id from the helpForumId extra.
 * getResourseList relies on that id to read the posts synchronously from the shared HelpCenterData
 * instance, then passes them in a Message to handleLoadLast. The screen title comes from the Title
 * extra, and the header text is set once super.onCreate returns.
 */
package elearning.base.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicListActivity;

import com.feifanuniv.elearningmain.R;

import elearning.base.feedback.model.HelpCenter;
import elearning.base.feedback.model.HelpCenterData;

import utils.main.util.ViewHolder;

/**
 * 某个帮助类别下的帮助内容列表
 */
public class PostListActivity extends BasicListActivity<HelpCenter.HelpPost> {
    private String mForumId;
    private TextView headTextTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHeadTv();
    }


    private void setTitleHeadTv() {
        headTextTv = (TextView)findViewById(R.id.head_text);
        headTextTv.setText("全部问题");
    }

    @Override
    protected void initLogics() {
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("Title");
    }

    protected void onItemClicked(int position) {
        // Position indexes mResourseList. The post body travels as the content extra alongside its
        // title.
        HelpCenter.HelpPost item = mResourseList.get(position);
        Intent intent = new Intent(this, WebUrlOrDataActivity.class);
        intent.putExtra("Title", item.getPostTitle());
        intent.putExtra("content", item.getPostContent());
        startActivity(intent);
    }

    @Override
    protected void getResourseList() {
        Message msg = new Message();
        // No request is made here: the posts are read from shared help data and delivered in
        // msg.obj. The loading dialog is dismissed only if one exists.
        msg.obj = HelpCenterData.getInstance().getPostList(mForumId);
        handleLoadLast(msg);
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    protected void getIntentExtra() {
        mForumId = getIntent().getStringExtra("helpForumId");
    }

    @Override
    protected void initItemData(View viewItem, HelpCenter.HelpPost item) {
        TextView nameTv = (TextView) ViewHolder.get(viewItem, R.id.item_name);
        nameTv.setText(item.getPostTitle());
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_list ;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.help_center_item_view;
    }



}
