/*
 * Lists help-center forums taken from the local HelpCenterData singleton, not through a logic
 * class. getResourseList wraps that list in a Message, passes it to the base class's
 * handleLoadLast, and then dismisses the loading dialog. Each row shows only the forum title. A
 * tap opens PostListActivity with the forum's title and id.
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
 * Description:帮助中心论坛列表界面
 */
public class ForumActivity extends BasicListActivity<HelpCenter>
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


    /**
     * No logic object is needed, because the data comes straight from HelpCenterData.
     */
    @Override
    protected void initLogics()
    {

    }


    @Override
    protected void onItemClicked(int position)
    {
        // The extras go under the keys "Title" and "helpForumId".
        HelpCenter item = mResourseList.get(position);
        Intent intent = new Intent(this, PostListActivity.class);
        intent.putExtra("Title", item.getTitle());
        intent.putExtra("helpForumId", item.getId());
        startActivity(intent);
    }


    @Override
    protected String getTitleName()
    {
        return "帮助与反馈";
    }


    @Override
    protected void getResourseList()
    {
        // Only obj is set. The list is loaded synchronously, so no request is sent first.
        Message msg = new Message();
        msg.obj = HelpCenterData.getInstance().getHelpCenterList();
        handleLoadLast(msg);
        // No dialog may have been shown, so null is checked before dismissing.
        if (mLoadingDlg != null)
        {
            mLoadingDlg.dismiss();
        }
    }


    @Override
    protected void getIntentExtra()
    {

    }


    @Override
    protected void initItemData(View itemView, HelpCenter item)
    {
        TextView title = ViewHolder.get(itemView, R.id.item_name);
        title.setText(item.getTitle());
    }


    @Override
    protected int getItemLayoutId()
    {
        return R.layout.help_center_item_view;
    }


    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_help_list;
    }
}
