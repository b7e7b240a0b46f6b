/*
 * Profile tab that shows the user's name and photo in a list header, followed by menu rows from
 * GetMineItemManager that open their configured activities. On creation it asks ILoginLogic for
 * update info. The 4099 reply arrives in handleStateMessage, which records whether a new version
 * exists and rebuilds the adapter. onResume also reloads the held update info and rebuilds the
 * list, so the settings row's new-version hint follows the latest value.
 */
package elearning.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.common.framwork.activity.base.BasicFragment;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateInfoManager;
import elearning.common.view.listview.CustomPagingListView;
import elearning.course.activity.MessageListActivity;
import elearning.login.logic.ILoginLogic;
import elearning.mine.activity.MeActivity;
import elearning.mine.manager.GetMineItemManager;
import elearning.mine.model.MineItem;

import java.util.List;

import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import utils.main.util.ViewHolder;
import utils.main.util.cache.UserCache;

public class MineFrag extends BasicFragment {

    private ImageView mMyMessage;

    private TextView mUserName;

    private ImageView mPhoto;

    private CustomPagingListView mListView;

    private List<MineItem> mSourceList;

    private BaseAdapter mAdapter;

    private View headView;

    /**
     * Set in initLogics and used from initData to request update info.
     */
    private ILoginLogic mLoginLogic;

    /**
     * Read by the adapter when drawing the settings row; replaced in onResume and whenever a
     * non-null 4099 result arrives.
     */
    private UpdateInfo updateInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View root = inflater.inflate(R.layout.mine_frag, container, false);
        // Order matters here: initData fills views that initView found, and initEvent attaches
        // listeners to the header and list views created there.
        initView(root);
        initData();
        initEvent();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads update info through UpdateInfoManager, then rebuilds the adapter so the hint
        // reflects it.
        updateInfo = UpdateInfoManager.getInstance(getActivity()).getUpdateInfo();
        initListView();
    }

    protected void initView(View root) {
        mMyMessage = (ImageView) root.findViewById(R.id.my_message);
        mUserName = (TextView) root.findViewById(R.id.user_name);
        mPhoto = (ImageView) root.findViewById(R.id.my_photo);
        mListView = (CustomPagingListView) root.findViewById(R.id.listview);
        mListView.setDivider(null);
        // The header takes list position 0, ahead of the menu rows.
        mListView.addHeaderView(getHeaderView());
    }

    /**
     * Inflates the header and rebinds mUserName and mPhoto to its views, so initData and initEvent
     * work on the header's name and photo.
     */
    private View getHeaderView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_frag_head, null);
        mUserName = (TextView) headView.findViewById(R.id.user_name);
        mPhoto = (ImageView) headView.findViewById(R.id.my_photo);
        return headView;
    }

    private void initData() {
        // Starts the update-info request; its result returns as message 4099, handled in
        // handleStateMessage.
        mLoginLogic.getUpdateInfo();
        User customer = App.getUser();
        mUserName.setText(customer.getName());
        String photoUrl = customer.getPhoto();
        // The photo is requested only when a URL exists, with default_avatar passed to the image
        // task alongside it.
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageGetter.getInstance().addTask(
                    new ImageGetterEntity(photoUrl, mPhoto, R.drawable.default_avatar, true));
        }

        mSourceList = new GetMineItemManager(getActivity()).getData();
    }

    private void initEvent() {
        mMyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(MessageListActivity.class);
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo does nothing for teachers; other users are taken to
                // MeActivity.
                if (!CApplication.isTeacher()) {
                    turnToActivity(MeActivity.class);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 1) {

                    MineItem mineItem = mSourceList.get(position - 2);
                    // Rows without a target activity are ignored; the row name is passed as
                    // ModuleName to the screen that opens.
                    if (mineItem != null && mineItem.getStartActivity() != null) {
                        Intent intent = new Intent(getActivity(), mineItem.getStartActivity());
                        intent.putExtra("ModuleName", mineItem.getName());
                        getActivity().startActivity(intent);
                    }
                }

            }

        });

    }

    /**
     * Builds a fresh adapter over mSourceList on every call and sets it on the list, which is how
     * update-info changes reach the rows.
     */
    private void initListView() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mSourceList.size();
            }

            @Override
            public Object getItem(int position) {
                return mSourceList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                MineItem mineItem = mSourceList.get(position);
                View view = convertView;
                // A recycled row is reused, and a new one is inflated only when the list supplies
                // none.
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_item_view, null);
                }

                LinearLayout spaceLine = (LinearLayout) ViewHolder.get(view, R.id.space_line);
                TextView title = (TextView) ViewHolder.get(view, R.id.mine_item_name);
                ImageView photoImg = (ImageView) ViewHolder.get(view, R.id.mine_item_img);

                spaceLine.setVisibility(mineItem.isNeedSpaceLine() ? View.VISIBLE : View.GONE);
                title.setText(mineItem.getName());
                photoImg.setImageResource(mineItem.getResIcon());

                ImageView newVersion = (ImageView) ViewHolder.get(view, R.id.new_version_hint);
                // Only the settings row can show the hint, and only when update info exists and is
                // not downloading.
                if (mineItem.getName().equals("设置")) {
                    if (updateInfo != null && !updateInfo.isDownloading()) {
                        newVersion.setVisibility(View.VISIBLE);
                    }
                }
                return view;
            }
        };

        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // update info result
            case 4099:
                // A null result records has_new_version as false and keeps the current updateInfo.
                // A non-null one records true and replaces updateInfo before the list is rebuilt.
                if (msg.obj == null) {
                    UserCache.cacheBoolean("has_new_version", false);
                } else {
                    UserCache.cacheBoolean("has_new_version", true);
                    updateInfo = (UpdateInfo) msg.obj;
                }
                initListView();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }
}
