/*
 * Builds an about screen from two parallel string-array resources: labels and contents are paired
 * by index into Item objects, and the content at VERSION is replaced by the installed package's
 * versionName. The constructor runs title setup, inflation, data loading and view binding in that
 * order, because binding reads both the inflated rows and the filled item list. The website, QQ
 * and telephone rows also start an external activity when tapped.
 */
package elearning.common.view.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ToastUtil;

/**
 * 关于我们
 */
public class AboutPage extends Page {

	private static final String TAG = "AboutPage";
	/**
	 * These are indexes into the about_label and about_content arrays, so both arrays need at
	 * least seven entries for TIME to resolve.
	 */
	private static final int OFFICIAL_WEB = 0;
	private static final int WECHAT = 1;
	private static final int QQ = 2;
	private static final int VERSION = 3;
	private static final int TECHNOLOGY = 4;
	private static final int TELEPHONE = 5;
	private static final int TIME = 6;

	private List<Item> mItemList = new ArrayList<Item>();

	public AboutPage(CustomActivity activity) {
		super(activity);
		// 初始化页面内容
		initTitle();
		inflate(activity);
		initData();
		// Must run after inflate and initData: otherwise findViewById finds no row, or
		// mItemList.get throws for a missing index.
		initView();
	}

	private void initView() {
		initClickableItems();
		initReadItems();
	}

	private void initReadItems() {
		initItem(R.id.version_container, VERSION); // 1.1 初始化版本号
		initItem(R.id.tech_container, TECHNOLOGY); // 2.1 初始化技术支持
		initItem(R.id.time, TIME); // 3.1 初始化时间
	}

	/**
	 * 初始化可点击的选项值
	 */
	private void initClickableItems() {
		initItem(R.id.official_website_container, OFFICIAL_WEB);
		findViewById(R.id.official_website_container).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "点击官网");
						try {
							// Any failure to open the link, such as no app handling the view
							// intent, is only logged.
							Uri uri = Uri.parse("http://www.official-site.example/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							customActivity.startActivity(intent);
						} catch (Exception e) {
							Log.e(TAG, "查看官网失败", e);
						}
					}
				});

		// The WeChat row is shown only; no click listener is attached.
		initItem(R.id.wechat_container, WECHAT);
		initItem(R.id.qq_container, QQ);
		findViewById(R.id.qq_container).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri
								.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000"); // 设置跳转为咨询qq界面
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// Only a missing handler for the QQ link is caught; the toast tells the
						// user QQ was not found.
						try {
							customActivity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							ToastUtil.toast(customActivity, "您的手机上未发现腾讯QQ.");
						}
					}
				});

		initItem(R.id.telephone_container, TELEPHONE);
		findViewById(R.id.telephone_container).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000-000-000"));
						// ACTION_CALL dials directly; a failure, including a SecurityException
						// when the call permission is not granted, is logged and nothing is shown.
						try {
							customActivity.startActivity(intent);
						} catch (Exception e) {
							Log.e(TAG, "拨打电话失败", e);
						}
					}
				});
	}

	/**
	 * 初始化各个选项
	 * 
	 * @param id
	 *            选项的id
	 * @param i
	 *            数组中的索引值
	 */
	private void initItem(int id, int i) {
		// Looks up the row by id, then the label and content children inside that row, so every
		// row layout must contain both R.id.label and R.id.content.
		View container = findViewById(id);
		TextView label = (TextView) container.findViewById(R.id.label);
		TextView content = (TextView) container.findViewById(R.id.content);
		Item item = mItemList.get(i);
		label.setText(item.label);
		content.setText(item.content);
	}

	private void initData() {
		// 1. 初始化数据
		String[] labels = this.getResources().getStringArray(
				R.array.about_label);
		String[] contents = this.getResources().getStringArray(
				R.array.about_content);
		try {
			// If the package lookup fails, the resource string at VERSION is kept as the displayed
			// version.
			contents[VERSION] = customActivity.getPackageManager()
					.getPackageInfo(customActivity.getPackageName(), 0).versionName; // 获取版本号
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The item count follows labels; contents must be at least as long, or indexing throws.
		int size = labels.length;
		for (int i = 0; i < size; i++) {
			Item item = new Item(labels[i], contents[i]);
			mItemList.add(item);
		}
	}

	/**
	 * 初始化页面
	 * 
	 * @param activity
	 */
	private void inflate(CustomActivity activity) {
		LayoutInflater.from(activity).inflate(R.layout.about, this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		// Only ZGNY schools get the technical-support title; every other school type gets the
		// about-us title.
		if (App.schoolType == App.SchoolType.ZGNY) {
			title = "技术支持";
		} else {
			title = "关于我们";
		}
		titleBarStyle = new TitleBarStyle(title);
	}

	@Override
	public void receiveFocus() {
	}

	class Item {
		public Item(String label, String content) {
			this.label = label;
			this.content = content;
		}

		String label;
		String content;

	}

}
