/*
 * Builds the profile tab. onCreateView inflates the layout, then binds the views, fills them and
 * wires the clicks, in that order, because initData and initEvent use the fields that initView
 * sets. Each tappable row opens its own activity through turn2Activity. The message row instead
 * goes through onMyMsgClick, which the public turnToMyMsgActivity also uses with a flag marking a
 * launch from a notification. Nothing is refreshed after creation, so the name and photo reflect
 * the state when the view was built.
 */
package elearning.qsxt.train.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import utils.main.util.cache.UserCache;
import elearning.qsxt.train.ui.basic.BasicFragment;
import elearning.qsxt.train.ui.mine.activity.AboutActivity;
import elearning.qsxt.train.ui.mine.activity.FeedbackActivity;
import elearning.qsxt.train.ui.mine.activity.HelperActivity;
import elearning.qsxt.train.ui.mine.activity.LineActivity;
import elearning.qsxt.train.ui.mine.activity.MeActivity;
import elearning.qsxt.train.ui.mine.activity.MyTopicsActivity;
import elearning.qsxt.train.ui.mine.activity.SettingsActivity;

public class MineFrag extends BasicFragment implements View.OnClickListener {
    private LinearLayout mMyInfo;
    private TextView     mSchoolName;
    private TextView     mUserName;
    private ImageView    mPhoto;
    private TextView     mFeedback;
    private TextView     mAbout;
    private TextView     mSettings;
    private TextView     mHelper;
    private LinearLayout mMyQa;
    private LinearLayout mMyMsg;

    @Override
    protected void initLogics() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mine_frag_qsxt, container, false);
        initView(root);
        initData();
        initEvent();
        return root;
    }

    /**
     * The school name comes from UserCache with an empty default. When logged out, the user name
     * shows a fixed string and the photo is left as the layout has it. Otherwise NAME and Photo
     * are read from the info of App.getUser().
     */
    private void initData() {
        mSchoolName.setText(UserCache.getString("schoolname", ""));
        String s;
        if (App.isLogout()) {
            s = "style";
        } else {
            s = (String) App.getUser().getInfo("NAME");
        }
        mUserName.setText(s);
        if (!App.isLogout()) {
            String photoUrl = (String) App.getUser().getInfo("Photo");
            // Only a non-empty URL queues an image load. The default avatar resource is passed to
            // ImageGetterEntity along with the target view.
            if (!TextUtils.isEmpty(photoUrl)) {
                ImageGetter.getInstance().addTask(new ImageGetterEntity(photoUrl, mPhoto, R.drawable.my_default_avatar, true));
            }
        }
    }

    /**
     * Uses the Context the caller supplies rather than getActivity(), so it does not depend on
     * this fragment's own activity. It sets isFromNotification to true.
     */
    public void turnToMyMsgActivity(Context context) {
        onMyMsgClick(context, true);
    }

    private void initEvent() {

        mFeedback.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mSettings.setOnClickListener(this);
        mHelper.setOnClickListener(this);
        mMyInfo.setOnClickListener(this);
        mMyQa.setOnClickListener(this);
        mMyMsg.setOnClickListener(this);
    }

    private void initView(View root) {
        mMyInfo = (LinearLayout) root.findViewById(R.id.mine_container);
        mSchoolName = (TextView) root.findViewById(R.id.school_name);
        mUserName = (TextView) root.findViewById(R.id.user_name);
        mPhoto = (ImageView) root.findViewById(R.id.my_photo);
        mFeedback = (TextView) root.findViewById(R.id.feedback);
        mAbout = (TextView) root.findViewById(R.id.about);
        mSettings = (TextView) root.findViewById(R.id.setting);
        mHelper = (TextView) root.findViewById(R.id.helper);
        mMyQa = (LinearLayout) root.findViewById(R.id.my_qa_container);
        mMyMsg = (LinearLayout) root.findViewById(R.id.my_msg_container);
    }

    /**
     * Dispatches by identity against the fields set in initView, and a view matching none does
     * nothing. The message row passes false for isFromNotification.
     */
    @Override
    public void onClick(View v) {
        if (v == mFeedback) {
            turn2Activity(FeedbackActivity.class);
        } else if (v == mAbout) {
            turn2Activity(AboutActivity.class);
        } else if (v == mSettings) {
            turn2Activity(SettingsActivity.class);
        } else if (v == mHelper) {
            turn2Activity(HelperActivity.class);
        } else if (v == mMyQa) {
            turn2Activity(MyTopicsActivity.class);
        } else if (v == mMyMsg) {
            onMyMsgClick(getActivity(), false);
        } else if (v == mMyInfo) {
            turn2Activity(MeActivity.class);
        }
    }

    /**
     * getActivity() is both the Intent context and the launcher, so this must only run while the
     * fragment is attached to an activity.
     */
    private void turn2Activity(Class<? extends Activity> activity) {
        Intent intent = new Intent(getActivity(), activity);
        getActivity().startActivity(intent);
    }

    /**
     * Carries the entry point to LineActivity as the boolean extra isFromNotification.
     */
    private void onMyMsgClick(Context context, boolean isFromNotification) {
        Intent intent = new Intent(context, LineActivity.class);
        intent.putExtra("isFromNotification", isFromNotification);
        context.startActivity(intent);
    }
}
