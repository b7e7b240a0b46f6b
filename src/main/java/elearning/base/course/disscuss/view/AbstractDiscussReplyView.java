/*
 * Runs the post form and its image attachments: bindview wires the supplied fields and buttons,
 * the picture dialog starts the camera or gallery, and onActivityResult turns the chosen file into
 * Base64 and uploads it on a worker thread. Worker tasks report back to the handler through
 * numeric message codes, and the handler updates the grid and the parallel lists pathImage,
 * picArrayList, ImageInfoList and number. On submit, the uploaded image paths still shown in the
 * grid are collected and sent with the title and content. Category 0 is a new post, and any other
 * category is a reply to DiscussPage.clickedPostInfo.
 */
package elearning.base.course.disscuss.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.core.util.Base64Encoder;

import elearning.base.course.disscuss.manager.DiscussSendManager;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class AbstractDiscussReplyView extends RelativeLayout {

	/**
	 * Local path of the picture being uploaded; onResume reads it to add a thumbnail after a
	 * successful upload, and it is cleared after use or on any failure.
	 */
	private String pathImage;
	/**
	 * Count of successful uploads since the last clear, which makes it the 1-based index of the
	 * newest path in picArrayList.
	 */
	private int number = 0;
	// 拍照
	private static final int CAMERA = 3;
	/**
	 * One entry per thumbnail shown, in grid order, each holding the 1-based upload number as
	 * text. Example: after two uploads it is ["1","2"], and removing the first thumbnail leaves
	 * ["2"], so only the second server path is sent.
	 */
	ArrayList<String> ImageInfoList = new ArrayList<String>();
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;
	private Bitmap bmp;
	/**
	 * Server paths returned by the image upload, in upload order; entries are never removed here
	 * one by one, only cleared all together.
	 */
	private ArrayList<String> picArrayList = new ArrayList<String>();
	private String filePathNameString;
	private static final int ALBUM = 4;
	/**
	 * Only ever set to true in this class, when a new post is sent successfully.
	 */
	public static boolean isCreateSuccess = false;

	private static DiscussSendManager discussSendManager;

	private int categoryId;
	private EditText contentET;
	private EditText titleET;
	private GridView gridView;
	private Page parentPage;
	private CustomActivity customActivity;

	public AbstractDiscussReplyView(Page page, CustomActivity customActivity) {
		super(page.customActivity);
		this.customActivity = customActivity;
		parentPage = page;
		imageItem = new ArrayList<HashMap<String, Object>>();
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gridview_addpic);

		// Each grid item is a map whose "itemImage" value is a Bitmap shown in R.id.imageView.
		simpleAdapter = new SimpleAdapter(customActivity, imageItem,
				R.layout.griditem_addpic, new String[] { "itemImage" },
				new int[] { R.id.imageView });
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean result = false;
				// SimpleAdapter cannot bind a Bitmap on its own, so this binder handles it;
				// returning false leaves every other value to the default binding.
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					result = true;
				}
				return result;
			}
		});

	}

	/**
	 * Lazily creates one shared manager for all instances; setPostsManager can swap it for another
	 * before submit runs.
	 */
	public static DiscussSendManager getDiscussSendManager() {
		if (discussSendManager == null)
			discussSendManager = new DiscussSendManager();

		return discussSendManager;
	}

	public static void setPostsManager(DiscussSendManager sendPostManager) {
		AbstractDiscussReplyView.discussSendManager = sendPostManager;
	}

	public void bindview(int categoryId, EditText title, EditText replyContent,
			Button submit, LinearLayout takePhoto, GridView gridView) {
		this.contentET = replyContent;
		this.titleET = title;
		this.gridView = gridView;
		this.categoryId = categoryId;

		// The check also hides the take-photo entry when the views are bound again.
		if (App.schoolType != App.SchoolType.XNJD) { // 只有该学校类型支持图片功能，默认不支持
			takePhoto.setVisibility(View.GONE);
		}

		gridView.setAdapter(simpleAdapter);

		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicDialog();

			}

		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPost();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The add-picture placeholder is always the last grid item, so tapping it adds a
				// picture and tapping any other item asks to remove that picture.
				if (position == imageItem.size() - 1) {
					showPicDialog();
				} else {
					dialog(position);
				}
			}
		});

	}

	public void showPicDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(customActivity);
		alertDialog.setTitle("请选择图片...");

		alertDialog.setPositiveButton("拍照",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The camera writes to the file given as EXTRA_OUTPUT, and the result
						// intent is not read for CAMERA, so the full path is kept in
						// filePathNameString for onActivityResult.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							try {
								File dir = new File(Environment
										.getExternalStorageDirectory()
										+ "/DCIM/Camera");
								if (!dir.exists()) {
									dir.mkdirs();
								}
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								String strImgName = new SimpleDateFormat(
										"'IMG'_yyyyMMdd_HHmmss")
										.format(new Date()) + ".jpg";
								File file = new File(dir, strImgName);
								Uri uri = Uri.fromFile(file);
								filePathNameString = Environment
										.getExternalStorageDirectory()
										+ "/DCIM/Camera/" + strImgName;
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								customActivity.startActivityForResult(intent,
										CAMERA);
							} catch (ActivityNotFoundException e) {
								ToastUtil.toast(customActivity, "没有找到储存目录");
							}

						} else {
							ToastUtil.toast(customActivity, "没有SD卡");
						}
						dialog.dismiss();
					}
				});
		alertDialog.setNegativeButton("相册",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						customActivity.startActivityForResult(intent, ALBUM);
					}
				});
		alertDialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code other than CAMERA or ALBUM, or an album URI with an empty authority,
		// leaves fileName empty; the empty path then fails to open in GetImageStr and shows the
		// send-failure toast.
		if (resultCode != Activity.RESULT_CANCELED) {
			String fileName = "";
			switch (requestCode) {
			case CAMERA:
				fileName = filePathNameString;
				break;
			case ALBUM:
				Uri uri_select = data.getData();
				if (!TextUtils.isEmpty(uri_select.getAuthority())) {
					Cursor cursor = customActivity.managedQuery(uri_select,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor)
						return;
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					fileName = cursor.getString(column_index);
				}
				break;
			}

			pathImage = fileName;
			File file = new File(fileName);
			// Files over 1,000,000 bytes are refused before reading; for example a 1,200,000-byte
			// photo only shows the size toast and is never uploaded.
			if (file.length() > 1000000) {
				pathImage = null;
				ToastUtil.toast(customActivity, "请上传小于1M以下的图片！");

			} else {
				String code = GetImageStr(fileName);
				if (code == null) {
					pathImage = null;
					ToastUtil.toast(customActivity, R.string.send_pic_fail);
				} else
					sendPostImage(code);
			}
		}

	}

	/**
	 * Checks the title first and the content second, showing a different empty-content message for
	 * new posts and for replies. It then maps each grid entry to its server path.
	 */
	public void sendPost() {
		String content = contentET.getText().toString();
		String postTitle;

		// Replies take their title from the post being replied to, not from the title field.
		if (categoryId == 1)
			postTitle = "  Re:" + DiscussPage.clickedPostInfo.title;
		else
			postTitle = titleET.getText().toString();

		// 检查输入
		if ("".equals(postTitle.trim())) {
			ToastUtil.toast(customActivity, R.string.bbs_error_msg5);
		} else if ("".equals(content.trim())) {
			if (categoryId == 0)
				ToastUtil.toast(customActivity, R.string.bbs_error_msg6);
			else
				ToastUtil.toast(customActivity, R.string.bbs_error_msg7);
		} else {

			ArrayList<String> tempList = new ArrayList<String>();
			for (int i = 0; i < ImageInfoList.size(); i++) {
				// Entries are 1-based upload numbers, so subtracting 1 gives the index in
				// picArrayList; paths out of range or empty are left out.
				int temp = Integer.parseInt(ImageInfoList.get(i)) - 1;
				if (temp < picArrayList.size()
						&& !"".equals(picArrayList.get(temp))) {
					tempList.add(picArrayList.get(temp));
				}
			}

			sendPost(postTitle, content, tempList);
		}
	}

	/**
	 * Runs the submit on a worker thread and posts code 3 or 4 for a new post, or 5 or 6 for a
	 * reply, to the handler.
	 */
	private void sendPost(final String title, final String content,
			final ArrayList<String> tempList) {

		/** 启动线程提交数据 */
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				parentPage.showLoadingView("正在提交……");
				if (!NetworkReceiver.isNetworkAvailable())
					handler.sendEmptyMessage(0);

				// 发帖
				Boolean isSuccess = submit(title, content, tempList);

				// 成功失败回调
				if (isSuccess) {
					if (categoryId == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(5);
					}

				} else {
					if (categoryId == 0) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(6);
					}
				}
			}
		});
	}

	// 点击图片时确认是否移除
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(customActivity);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Grid items and ImageInfoList entries are added together in the same
						// order, so the same position removes a picture from both.
						imageItem.remove(position);// 点击图片，删除
						ImageInfoList.remove(position);
						simpleAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Reads the whole file into a buffer sized by available() and returns it Base64-encoded, or
	 * null if opening or reading throws an IOException.
	 */
	public static String GetImageStr(String imgFilePath) {
		byte[] data = null;

		// 读取图片字节数组
		try {
			InputStream in = new FileInputStream(imgFilePath);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// 对字节数组Base64编码
		Base64Encoder encoder = new Base64Encoder();
		return encoder.encode(data);
	}

	/**
	 * Uploads one encoded picture on a worker thread and posts code 2 with the returned server
	 * path, or code 1 when the result is null.
	 */
	private void sendPostImage(final String code) {

		/** 启动线程上传图片 */
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				if (!NetworkReceiver.isNetworkAvailable())
					handler.sendEmptyMessage(0);

				// 上传图片
				String ImagePath = DiscussSendManager
						.getSendImagePostResult(code);
				if (ImagePath == null)
					handler.sendEmptyMessage(1);
				else {
					Message message = new Message();
					message.obj = ImagePath;
					message.what = 2;
					handler.sendMessage(message);
				}

			}
		});

	}

	/**
	 * Created with the no-argument constructor, so it delivers messages on the looper of the
	 * thread that builds this view. Every message hides the loading view first, whatever its code.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			parentPage.hideLoadingView();
			switch (msg.what) {
			case 0: // 网络异常
				customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！", parentPage);
				break;
			case 3: // 新帖发送成功
				clearDate();
				ToastUtil.toast(customActivity, R.string.bbs_msg7);
				isCreateSuccess = true;
				customActivity.goBackPage();
				break;
			case 5: // 回帖发送成功
				clearDate();
				ToastUtil.toast(customActivity, R.string.bbs_msg7);
				parentPage.receiveFocus();
				break;

			case 4: // 新帖发送失败
				// A failed new post also clears the form and returns to the previous page; a
				// failed reply (case 6) clears the form but stays on the page.
				clearDate();
				ToastUtil.toast(customActivity, R.string.bbs_msg8);
				customActivity.goBackPage();
				break;
			case 6: // 回帖发送失败
				clearDate();
				ToastUtil.toast(customActivity, R.string.bbs_msg8);
				break;

			case 2: // 图片上传成功
				ToastUtil.toast(customActivity, R.string.send_pic_success);
				// The path is added and number is incremented before onResume, so the thumbnail's
				// ImageInfoList entry points at this path. Example: for the first upload
				// picArrayList becomes [path], number becomes 1 and the entry is "1".
				picArrayList.add(msg.obj.toString());
				number++;

				onResume();
				break;
			case 1: // 图片上传失败
				ToastUtil.toast(customActivity, R.string.send_pic_fail);
				pathImage = null;
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Does nothing unless a picture is pending. It appends the picture's bitmap, takes the
	 * previous placeholder out of the second-to-last slot and adds a new one at the end. Example:
	 * [img1, plus] becomes [img1, plus, img2], then [img1, img2], then [img1, img2, plus].
	 */
	private void onResume() {
		if (!TextUtils.isEmpty(pathImage)) {
			gridView.setVisibility(View.VISIBLE);
			Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			ImageInfoList.add(number + "");
			map.put("itemImage", addbmp);
			imageItem.add(map);

			if (imageItem.size() > 2)
				imageItem.remove(imageItem.size() - 2);

			HashMap<String, Object> maptemp = new HashMap<String, Object>();
			maptemp.put("itemImage", bmp);
			imageItem.add(maptemp);

			simpleAdapter.notifyDataSetChanged();
			pathImage = null;
		}
	}

	/**
	 * Resets the form and all image state together, since sendPost depends on the four image
	 * collections staying in step. The title field is only cleared for a new post, because a
	 * reply's title is built from the original post.
	 */
	private void clearDate() {
		contentET.setText(null);
		if (categoryId == 0)
			titleET.setText(null);
		imageItem.clear();
		ImageInfoList.clear();
		picArrayList.clear();
		number = 0;
	}

	protected Boolean submit(String title, String content,
			ArrayList<String> tempList) {
		// When no post is selected, the id passed is null.
		return getDiscussSendManager()
				.getSendPostResult(
						categoryId,
						title,
						content,
						tempList,
						DiscussPage.clickedPostInfo == null ? null
								: DiscussPage.clickedPostInfo.id);
	}

	protected String getTitle() {
		return titleET.getText().toString();
	}

	protected String getContent() {
		return contentET.getText().toString();
	}

}
