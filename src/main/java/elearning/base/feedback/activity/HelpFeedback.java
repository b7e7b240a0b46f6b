/*
 * Shows a list of top help posts plus three entries: online chat, leave a message and all
 * questions. On creation it binds those views, attaches click listeners, and stores the
 * cloud-service app id, help address and a user agent through SPUtils. Chat and message taps need
 * a network and may ask IMineLogic for the user's KF5 account. The reply comes back in
 * handleStateMessage. isChatting records which entry started the request, so the reply, a new
 * cloud user or a failure leads to ChatActivity, LeaveMessageActivity or the matching toast.
 */
package elearning.base.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicListActivity;

import com.feifanuniv.elearningmain.R;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;

import elearning.base.feedback.logic.IMineLogic;
import elearning.base.feedback.model.CloudKFUser;
import elearning.base.feedback.model.HelpCenter;
import elearning.base.feedback.model.HelpCenterData;
import elearning.base.login.model.User;
import elearning.common.App;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONObject;

import utils.main.connection.http.url.UrlHelper;
import utils.main.util.ViewHolder;

/**
 * Description: 帮助与反馈
 * <p>
 */
public class HelpFeedback extends BasicListActivity<HelpCenter.HelpPost> implements View.OnClickListener
{
    private TextView        headTextTv;
    private TextView        chatTv;
    private TextView        feedbackTv;
    private TextView        allQuestionTV;
    private IMineLogic      mMineLogic;
    /**
     * True when the pending account lookup came from the chat entry, and false for the message
     * entry. It is read when the reply or failure arrives.
     */
    private boolean         isChatting = false;
    /**
     * The account from the last lookup, or a new one with an initial email when the lookup
     * returned null. getUserMap reads it.
     */
    private CloudKFUser cloudKFUser;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /**
         * 在线客服
         */
        initFeedbackIM();
        // This must follow initFeedbackIM, because the listeners go on the views found there.
        initFeedbackEvent();
        initCloudService();
    }


    protected void initFeedbackIM()
    {
        headTextTv = (TextView) findViewById(R.id.head_text);
        chatTv = (TextView) findViewById(R.id.chat);
        feedbackTv = (TextView) findViewById(R.id.feedback);
        allQuestionTV = (TextView) findViewById(R.id.all_question);
    }


    protected void initFeedbackEvent()
    {
        chatTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        allQuestionTV.setOnClickListener(this);
    }


    @Override
    protected String getTitleName()
    {
        return "帮助与反馈";
    }


    @Override
    protected void initLogics()
    {
        mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class);
    }


    @Override
    protected void onItemClicked(int position)
    {
        // The post title and body travel under the keys "Title" and "content".
        HelpCenter.HelpPost item = mResourseList.get(position);
        Intent intent = new Intent(this, WebUrlOrDataActivity.class);
        intent.putExtra("Title", item.getPostTitle());
        intent.putExtra("content", item.getPostContent());
        startActivity(intent);
    }


    @Override
    protected void getResourseList()
    {
        Bundle bundle = new Bundle();
        User user = App.getUser();
        // The id becomes a string by concatenation. The list arrives later through
        // handleStateMessage.
        bundle.putString("collegeQyffId", App.qyffId + "");
        bundle.putString("college", user.getCollegeUrl());
        mMineLogic.getHelpCenters(bundle);
    }


    @Override
    protected void getIntentExtra()
    {

    }


    @Override
    protected void initItemData(View itemView, HelpCenter.HelpPost item)
    {
        TextView title = ViewHolder.get(itemView, R.id.item_name);
        title.setText(item.getPostTitle());
    }


    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_help_feedback;
    }


    @Override
    protected int getItemLayoutId()
    {
        return R.layout.help_center_item_view;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one turnToLeaveMessageActivity uses. Any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 0)
        {
            String email = data.getStringExtra("kf5Email");
            String phone = data.getStringExtra("kf5Phone");
            // The update is sent if either value differs from the stored one. For example, the
            // same email with a new phone still triggers it.
            if (!SPUtils.getUserEmail().equals(email) || !SPUtils.getUserPhone().equals(phone))
            {
                updateKFUser(email, phone);
            }
        }
    }


    private void updateKFUser(String email, String phone)
    {
        Bundle bundle = new Bundle();
        // The JSON body and upload URL go in the bundle. The email and phone are also passed
        // separately.
        bundle.putString("content", getUpdateKFUserInfo(email, phone));
        bundle.putString("url", UrlHelper.getUploadCloudUserUrl());
        mMineLogic.updateKFUser(bundle, email, phone);
    }


    /**
     * Builds a JSON body with college, collegeQyffId, the stored KF5 user id and token, and the
     * given email and phone. It returns null if building fails.
     */
    public String getUpdateKFUserInfo(String emial, String phone)
    {
        String escription = null;
        try
        {
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("college", user.getCollegeUrl());
            jsonObject.put("collegeQyffId", App.qyffId + "");
            jsonObject.put("kf5UserId", SPUtils.getUserId());
            jsonObject.put("kf5UserToken", SPUtils.getUserToken());
            jsonObject.put("kf5Email", emial);
            jsonObject.put("kf5Phone", phone);
            escription = jsonObject.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return escription;
    }


    private void initCloudService()
    {

        try
        {
            SPUtils.saveAppID(getString(R.string.cloud_service_appid));
            SPUtils.saveHelpAddress(getString(R.string.cloud_service_url));
            SoftReference<Context> softReference = new SoftReference<Context>(this);
            String ua = System.getProperty("http.agent");
            String packageName = softReference.get().getPackageName();
            PackageInfo info = softReference.get().getPackageManager().getPackageInfo(packageName, 0);
            // With a user agent of "X", package "p" and version "1.0", the stored agent is "X,
            // p/1.0".
            String agent = ua + ", " + packageName + "/" + info.versionName;
            SPUtils.saveUserAgent(agent);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view)
    {
        // Without a network no lookup starts, and only the toast appears.
        if (!Utils.isNetworkUable(this))
        {
            showToast(getString(com.kf5.sdk.R.string.kf5_no_internet));
        }
        else
        {
            Bundle bundle = new Bundle();
            User user = App.getUser();
            bundle.putString("collegeQyffId", App.qyffId + "");
            // Here "college" holds the user's school type, not the college URL used for the list.
            bundle.putString("college", user.getSchoolType() + "");
            if (view == chatTv)
            {
                // A stored token means an account is already known, so chat opens without a
                // lookup. The message entry always looks the account up.
                if (!TextUtils.isEmpty(SPUtils.getUserToken()))
                {
                    turnToNewActivity(ChatActivity.class);
                }
                else
                {
                    isChatting = true;
                    mMineLogic.getKFUser(bundle);
                }
            }
            else if (view == feedbackTv)
            {
                // The feedback button stays disabled until the lookup succeeds or fails, so
                // repeated taps cannot start parallel lookups.
                feedbackTv.setEnabled(false);
                isChatting = false;
                mMineLogic.getKFUser(bundle);
            }
            else if (view == allQuestionTV)
            {
                turnToNewActivity(ForumActivity.class);
            }
        }
    }


    private void turnToNewActivity(Class<?> activityClass)
    {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }


    private void turnToLeaveMessageActivity()
    {
        Intent intent = new Intent(this, LeaveMessageActivity.class);
        // It is started for result so onActivityResult can compare the email and phone entered
        // there.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void handleStateMessage(Message msg)
    {
        switch (msg.what)
        {
            // For the list message, the base class handles it first, then the top posts from
            // HelpCenterData are loaded in its place.
            case 8193:
                super.handleStateMessage(msg);
                msg.obj = HelpCenterData.getInstance().getTopPostList();
                handleLoadLast(msg);
                break;
            case 8194:
                // obj holds the looked-up account and may be null.
                cloudKFUser = (CloudKFUser) msg.obj;
                initCloudKFUser();
                break;
            case 8195:
                turnToKFAction();
                break;
            case 8196:
                // A failure picks the toast by isChatting and re-enables the feedback button.
                showToast(isChatting ? "在线咨询失败，请稍后重试" : "留言功能失败，请稍后重试");
                feedbackTv.setEnabled(true);
                break;
        }
    }


    /**
     * 执行与客服相关的下一步操作
     */
    private void turnToKFAction()
    {
        // The chat path first sends the stored email and phone through updateKFUser, then opens
        // chat. The message path opens LeaveMessageActivity for a result.
        if (isChatting)
        {
            updateKFUser(SPUtils.getUserEmail(), SPUtils.getUserPhone());
            turnToNewActivity(ChatActivity.class);
        }
        else
        {
            turnToLeaveMessageActivity();
        }
        feedbackTv.setEnabled(true);
    }


    private void initCloudKFUser()
    {
        // A null account is replaced by a new one with an initial email. The stored SPUtils values
        // are then overwritten with this account's fields before the token is checked.
        if (cloudKFUser == null)
        {
            cloudKFUser = new CloudKFUser();
            cloudKFUser.setInitialEmail();
        }
        SPUtils.saveUserToken(cloudKFUser.getKf5UserToken());
        SPUtils.saveUserId(cloudKFUser.getKf5UserId());
        SPUtils.saveUserEmail(cloudKFUser.getKf5Email());
        SPUtils.saveUserPhone(cloudKFUser.getKf5Phone());
        // An empty token leads to a createCloudUser request built from the initial email and the
        // user's name. On this path the feedback button stays disabled.
        if (TextUtils.isEmpty(cloudKFUser.getKf5UserToken()))
        {
            mMineLogic.createCloudUser(getUserMap());
        }
        else
        {
            if (isChatting)
            {
                turnToNewActivity(ChatActivity.class);
            }
            else
            {
                turnToLeaveMessageActivity();
            }
            feedbackTv.setEnabled(true);
        }
    }


    private Map<String, String> getUserMap()
    {
        User user = App.getUser();
        Map<String, String> map = new ArrayMap<>();
        // This reads cloudKFUser, which initCloudKFUser ensures is set before calling here.
        map.put("email", cloudKFUser.getInitialEmail());
        map.put("name", user.getName());
        return map;
    }


}
