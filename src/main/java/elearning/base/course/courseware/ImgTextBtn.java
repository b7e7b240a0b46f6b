/*
 * A list-row or grid-tile button for a course menu, built from an ImgTextBtnInfo. The constructor
 * picks one of two layouts: a square tile with icon and name, or a list row with title, arrow
 * button, study-time text and margin or divider strip. For PageId 1 the list row also inflates a
 * personal-info block with user number, name, logoff icon and a head photo. The photo loads on a
 * background thread and reaches the view through a Handler. setAvailable restyles either layout
 * afterwards.
 */
package elearning.base.course.courseware;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;
import com.kf5.sdk.system.utils.SPUtils;

import elearning.base.MainActivity;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.framework.ui.CustomActivity;

import utils.main.image.ImageStore;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class ImgTextBtn extends RelativeLayout {
	private CustomActivity context;
	private ImageView btn;
	private ImageView icon;
	private TextView text;
	private View.OnClickListener onClickListener;
	public ImgTextBtnInfo imgTextBtnInfo;
	private TextView message;
	private TextView name;
	private LinearLayout mMarginLayout;
	private LinearLayout mDividerLayout;
	private ImageView mHead;
	private TextView studyTime;
	/**
	 * Info types for which setMessage() shows the recorded study time.
	 */
	private String[] stydyType = new String[] { "kcjs", "ssdg", "xtjj" };
	private Drawable mHeadDrawable;
	public boolean isAvailable = false;

	private boolean isSquare = false;

	/**
	 * Always builds the list-row layout.
	 */
	public ImgTextBtn(Context context, ImgTextBtnInfo imgTextBtnInfo) {
		super(context);
		initData(context, imgTextBtnInfo);
		initListView();
	}

	/**
	 * isSquare is set before choosing the layout, so setAvailable later styles the matching view.
	 */
	public ImgTextBtn(Context context, ImgTextBtnInfo imgTextBtnInfo,
			boolean square) {
		super(context);
		initData(context, imgTextBtnInfo);
		isSquare = square;
		if (square)
			initSquareView();
		else
			initListView();
	}

	private void initSquareView() {
		LayoutInflater.from(context).inflate(R.layout.imgtextbtn, this);
		icon = (ImageView) findViewById(R.id.imgtextbtn_image);
		name = (TextView) findViewById(R.id.imgtextbtn_text);
		icon.setImageResource(imgTextBtnInfo.resIcon);
		name.setText(imgTextBtnInfo.Text);
		name.setTextColor(context.getResources().getColor(R.color.black));
	}

	/**
	 * The info is stored before the layout is built, because every init method reads it. The
	 * context must be a CustomActivity or the cast throws.
	 */
	private void initData(Context context, ImgTextBtnInfo imgTextBtnInfo) {
		initImgTextBtnInfo(imgTextBtnInfo);
		this.context = (CustomActivity) context;
	}

	/**
	 * In the list layout, message and studyTime are bound to the same TextView, so this text and
	 * the study-time text replace each other.
	 */
	public void setMessage(String str) {
		message.setText(str);
		if (View.GONE == message.getVisibility())
			message.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the button's space, so the row layout does not shift.
	 */
	public void showBtn(boolean isShow) {
		btn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Only stores the listener; the click handler installed by setListener() looks it up at click
	 * time, so it can be set or replaced after construction.
	 */
	public void setBtnOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * When unavailable, the text turns grey and the icon_if_null background is drawn at alpha 80
	 * of 255. In square mode the name view is the one greyed, otherwise the title.
	 */
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
		if (isAvailable) {
			if (isSquare)
				setBackgroundResource(R.drawable.course_model_bg);
			else
				setBackgroundResource(imgTextBtnInfo.resBg);
		} else {
			TextView tip = isSquare ? name : text;
			if (tip != null)
				tip.setTextColor(Color.GRAY);
			setBackgroundResource(R.color.icon_if_null);
			this.getBackground().setAlpha(80);
		}
	}

	/**
	 * Does nothing in square mode, where btn is never bound.
	 */
	public void performBtnClick() {
		if (null != btn)
			btn.performClick();
	}

	/**
	 * Order matters: views must be inflated before bindView finds them, and bound before setData
	 * fills them.
	 */
	private void initListView() {
		inflate(context);
		bindView();
		setData();
		setListener();
	}

	private void setListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onClick(v);
			}
		});
	}

	private void setData() {
		text.setText(imgTextBtnInfo.Text);
		showBtn(imgTextBtnInfo.isBtnShow());
		// Exactly one of the margin strip and the divider strip is visible.
		if (imgTextBtnInfo.isNeedMargin()) {
			mMarginLayout.setVisibility(View.VISIBLE);
			mDividerLayout.setVisibility(View.GONE);
		} else {
			mMarginLayout.setVisibility(View.GONE);
			mDividerLayout.setVisibility(View.VISIBLE);
		}
		setPersonInfo();
		setMessage();
	}

	private void setPersonInfo() {
		// Only page 1 adds the personal-info block, inflated into this view on top of the list
		// row.
		if (imgTextBtnInfo.PageId == 1) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.personal_info_itb, this);
			mHead = (ImageView) view.findViewById(R.id.personinfo_itb_head);
			TextView number = (TextView) view
					.findViewById(R.id.personinfo_itb_number);
			TextView name = (TextView) view
					.findViewById(R.id.personinfo_itb_name);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.personinfo_itb_logoff);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil du = new DialogUtil(context);
					du.setMessage("注销会把您本地缓存的数据清空，确定注销吗？");
					du.setPositiveButton("确定");
					du.setCancelButton("取消");
					du.setDialogListener(new DialogListener() {

						@Override
						public void positive(Dialog dialog) {
							// Logs out through the main activity, then clears shared preferences,
							// then closes the dialog.
							MainActivity.instance.loginout();
							SPUtils.clearSP();
							dialog.cancel();

						}

						@Override
						public void cancel(Dialog dialog) {
							dialog.cancel();

						}
					});
					du.showDialog();
				}
			});
			// QSXT schools show the study number; all others show the login id.
			if (App.schoolType == App.SchoolType.QSXT) {
				number.setText(App.getUser().getStudyNumber());
			} else {
				number.setText(App.getUser().getLoginId());
			}

			name.setText(App.getUser().getName());
			getPhoto();
		}

	}

	/**
	 * Created on the thread that constructs the view, so handleMessage applies the drawable on
	 * that thread's looper rather than the loader thread. If no drawable was produced, the
	 * layout's image stays.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != mHead && null != mHeadDrawable) {
				mHead.setImageDrawable(mHeadDrawable);
			}
		};
	};

	private void getPhoto() {
		new Thread() {
			@Override
			public void run() {
				boolean photoIsUrl = App.getUser().isPhotoIsUrl();
				boolean photoIsValidate = App.getUser().isPhotoIsValidate();
				try {
					Bitmap headBitmap = null;
					// A URL photo is fetched by that string. A validated photo is a
					// comma-separated list passed to getImg. Otherwise a favicon resource is
					// picked: female_favicon when the gender equals that string, male_favicon for
					// anything else.
					if (photoIsUrl
							&& !TextUtils.isEmpty(App.getUser().getPhone())) {
						headBitmap = ImageStore.getInstance().getBitmap(
								App.getUser().getPhone());
					} else if (photoIsValidate) {
						String[] temp = App.getUser().getPhone().split(",");
						headBitmap = ImageStore.getInstance().getImg(temp);
					} else {
						if (App.getUser().getGender().equals("女"))
							headBitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.female_favicon);
						else
							headBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.male_favicon);
					}

					if (null != headBitmap) {
						headBitmap = ImgTextBtn.toRoundCorner(headBitmap, 8);
						mHeadDrawable = new BitmapDrawable(getResources(),
								headBitmap);
					}

					// Any exception skips this message, so the head keeps its layout image.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with corners rounded to the given radius,
	 * and leaves the input unchanged. For example, a 96x96 photo with 8 gives a 96x96 result with
	 * 8-pixel corner arcs.
	 */
	private static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = pixels;
		paint.setAntiAlias(true);
		// Clears to fully transparent, so pixels outside the rounded rectangle stay transparent
		// after SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// keep only the part of the bitmap inside the rounded rectangle
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private void setMessage() {
		String type = imgTextBtnInfo.Type;
		for (String string : stydyType) {
			// The study-time store is queried on each call. For example, Type "ssdg" with 25
			// recorded minutes shows the view with 25. Types not in the array, or a zero time,
			// leave the view as laid out.
			if (string.equals(type) && getStudyTime() != 0) {
				studyTime.setVisibility(View.VISIBLE);
				studyTime.setText("已学习" + (getStudyTime()) + "分钟");
			}
		}
	}

	private int getStudyTime() {
		int studyTime = App.getStudyRecordAction().getStudyTime(getContext(),
				App.getCurCourseId(), imgTextBtnInfo.Type);
		return studyTime;

	}

	private void bindView() {
		studyTime = (TextView) findViewById(R.id.menu_item_msg);
		text = (TextView) findViewById(R.id.menu_item_title);
		message = (TextView) findViewById(R.id.menu_item_msg);
		btn = (ImageView) findViewById(R.id.menu_item_btn);
		mMarginLayout = (LinearLayout) findViewById(R.id.menu_item_gray);
		mDividerLayout = (LinearLayout) findViewById(R.id.menu_item_split);
	}

	/**
	 * A null info is replaced with a default instance, so later field reads do not throw.
	 */
	private ImgTextBtnInfo initImgTextBtnInfo(ImgTextBtnInfo imgTextBtnInfo) {
		if (imgTextBtnInfo == null) {
			imgTextBtnInfo = new ImgTextBtnInfo();
		}
		this.imgTextBtnInfo = imgTextBtnInfo;
		return imgTextBtnInfo;
	}

	private void inflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.img_txt_btn_new, this);
	}

}
