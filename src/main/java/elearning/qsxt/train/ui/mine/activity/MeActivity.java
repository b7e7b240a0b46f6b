/*
 * Shows the signed-in user's profile, filling the photo, name, phone, address and email views from
 * App.getUser() by string key. onCreate looks up the views first, because initData writes into
 * them. When App.isLogout() is true, nothing is filled and the layout's own content stays.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import elearning.qsxt.train.ui.basic.BasicActivity;

public class MeActivity extends BasicActivity {
	private static final String TITLE = "个人信息";

	private ImageView mPhoto;
	private TextView mUserName;
	private TextView mTelephone;
	private TextView mAddress;
	private TextView mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();

	}

	private void initView() {
		mPhoto = (ImageView) findViewById(R.id.photo);
		mUserName = (TextView) findViewById(R.id.name);
		mTelephone = (TextView) findViewById(R.id.telephone);
		mAddress = (TextView) findViewById(R.id.address);
		mEmail = (TextView) findViewById(R.id.email);
	}

	private void initData() {
		if (!App.isLogout()) {
			String photoUrl = (String) App.getUser().getInfo("Photo");
			// A null or empty photo URL skips the image request, leaving mPhoto as the layout sets
			// it. Otherwise ImageGetter gets a task for mPhoto that carries my_default_avatar.
			if (!TextUtils.isEmpty(photoUrl)) {
				ImageGetter.getInstance().addTask(
						new ImageGetterEntity(photoUrl, mPhoto,
								R.drawable.my_default_avatar, true));
			}
			// Each value is cast to String, so the info under these keys must be a String or null,
			// or the cast throws.
			mUserName.setText((String) App.getUser().getInfo("NAME"));
			mTelephone.setText((String) App.getUser().getInfo("Phone"));
			mAddress.setText((String) App.getUser().getInfo("Address"));
			mEmail.setText((String) App.getUser().getInfo("Email"));
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_me;
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {

	}

}
