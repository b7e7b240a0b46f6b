/*
 * Customizes the KF5 chat screen with its own layout, and fills the inherited keyboard and list
 * fields from that layout. It replaces the title handling with the app's TitleBar, whose left
 * button closes the screen. On scConnect it hides the loading state, asks the presenter for IM
 * info, and passes user metadata built from HelpCenterData and the app name. The feedback fallback
 * opens LeaveMessageActivity in place of this screen.
 */
package elearning.base.feedback.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;
import com.kf5.sdk.im.keyboard.EmoticonsKeyBoard;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import elearning.base.feedback.model.HelpCenterData;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

public class ChatActivity extends KF5ChatActivity
{
    private String   schoolName;
    private TitleBar titleBar;


    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_chat_view;
    }


    @Override
    protected void initWidgets()
    {
        // The ids ek_bar, lv_chat and titlebar must exist in activity_chat_view, or the casts and
        // later calls fail.
        mXhsEmoticonsKeyBoard = (EmoticonsKeyBoard) findViewById(R.id.ek_bar);
        mListView = (ListView) findViewById(R.id.lv_chat);
        mListView.addHeaderView(LayoutInflater.from(mActivity).inflate(R.layout.kf5_list_view_footer_or_head_view, null));
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.updateTitleBar(new TitleBarStyle("示例客服"));
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener()
        {
            @Override
            public void leftPressed()
            {
                finish();
            }
        });
        // initData runs last, after the list header and title bar are in place.
        initData();
    }


    @Override
    protected void turnToFeedBack()
    {
        startActivity(new Intent(mActivity, LeaveMessageActivity.class));
        finish();
    }


    @Override
    protected void setTitleText(final String text)
    {
        // TitleBar is a view, so the update is posted to the UI thread whatever thread calls this.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                titleBar.updateTitleBar(new TitleBarStyle(text));
            }
        });
    }


    @Override
    public void scConnect()
    {
        hideLoading();
        // The app name string serves as the school name in the chat metadata.
        schoolName = getString(R.string.app_name);
        presenter.getIMInfo();
        presenter.setMetadata(HelpCenterData.getInstance().getIMChatUserInfo(this, schoolName));
    }
}
