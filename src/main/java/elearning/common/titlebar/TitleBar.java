/*
 * A custom title bar view. The constructor inflates the title_bar layout into itself, looks up the
 * child views, and sends their clicks and text changes to one ElementPressedListener. It then
 * applies the optional background attribute and adds a layout listener that caps the title width.
 * Callers set the bar's look through updateTitleBar, which reads a TitleBarStyle and sets the back
 * button, the title or input box with its status icon, and the right element, in that order. The
 * static mTitleContainer is shared by every instance and points at the container of the bar bound
 * or updated last.
 */
package elearning.common.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	private TextView mBackContainer;
	private TextView mTitle;
	private RelativeLayout titleBarContent;
	private ImageView mDropBtn;
	private ImageView mFuctionMenu;
	private TextView mRightTextView;
	private ImageView mRefreshView;

	private EditText mEditText;

	/**
	 * Static, so one field serves every TitleBar; the static helpers below act on whichever bar
	 * assigned it last.
	 */
	public static LinearLayout mTitleContainer;

	public static int getmTitleContainerChildCount() {
		return mTitleContainer.getChildCount();
	}

	/**
	 * Adds only when the container holds exactly two children, so at most one extra view sits at
	 * index 2; calling again while it is there does nothing.
	 */
	public static void setmTitleContainerAddView(View mView) {
		if (getmTitleContainerChildCount() == 2) {
			mTitleContainer.addView(mView);
		}
	}
	
	/**
	 * Removes the view at index 2, and only when there are exactly three children, undoing
	 * setmTitleContainerAddView.
	 */
	public static void setmTitleContainerRemoveView() {
		if (getmTitleContainerChildCount() == 3) {
			mTitleContainer.removeViewAt(2);
		}
	}

	/**
	 * One full turn about the view's centre (half its own width and height); showAnim reuses this
	 * single instance and resets its duration and listener.
	 */
	private RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	private LinearLayout rightElementContent;

	private TitleBarStyle currentStyle;
	private ElementPressedListener elementListener;
	/**
	 * Kept from the constructor so setAttrs can read the custom background attribute once the
	 * views are bound.
	 */
	private AttributeSet attrs;

	private int fullWidth;
	private ViewTreeObserver titlebarObserver;

	public void setElementPressedListener(
			ElementPressedListener elementListener) {
		this.elementListener = elementListener;
	}

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters: bindView needs the inflated layout, and setListener and setAttrs both use
	 * the views it binds.
	 */
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		inflate(context);
		bindView();
		setListener();
		setAttrs(context);
	}

	/**
	 * The background attribute is read with no namespace, and 0 means it is absent, which keeps
	 * the layout's own background. The layout listener is never removed, so the title cap is
	 * recomputed on every layout pass.
	 */
	private void setAttrs(Context context) {
		if (this.attrs != null) {
			int resouceId = this.attrs.getAttributeResourceValue(null,
					"titlebar_background", 0);
			if (resouceId != 0)
				titleBarContent.setBackgroundResource(resouceId);
		}

		titlebarObserver = this.getViewTreeObserver();
		titlebarObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						fullWidth = getWidth();
						int leftWidth = mBackContainer.getWidth();
						int rightWidth = rightElementContent.getWidth();
						// Reserves the wider side's width on both sides so the title stays
						// centred, e.g. a 1080 px bar with a 150 px back button and a 200 px right
						// group gives 1080 - 2 * 200 = 680 px.
						int fitWidth = fullWidth
								- (leftWidth > rightWidth ? leftWidth
										: rightWidth) * 2;
						// If the sides take all the width, the previous max width is kept. An
						// unchanged width is not set again: setting it lays the bar out again.
						if (fitWidth > 0 && fitWidth != mTitle.getMaxWidth()) {
							mTitle.setMaxWidth(fitWidth);
						}
					}
				});
	}

	private void setListener() {
		mTitle.setOnClickListener(this);
		mBackContainer.setOnClickListener(this);
		mDropBtn.setOnClickListener(this);
		mFuctionMenu.setOnClickListener(this);
		mRightTextView.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// elementListener is called with no null check, here and in onClick, so
				// setElementPressedListener must run before any typing or tap.
				elementListener.editChanged(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void bindView() {
		titleBarContent = (RelativeLayout) findViewById(R.id.titleBar_content);
		mBackContainer = (TextView) findViewById(R.id.back_container);
		mDropBtn = (ImageView) findViewById(R.id.drop_down_btn);
		mFuctionMenu = (ImageView) findViewById(R.id.right_img);
		mRefreshView = (ImageView) findViewById(R.id.refresh);
		mTitle = (TextView) findViewById(R.id.center_element);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		rightElementContent = (LinearLayout) findViewById(R.id.right_element_container);
		mTitleContainer = (LinearLayout) findViewById(R.id.title_container_normal);
		mEditText = (EditText) findViewById(R.id.search_bar);
	}

	private void inflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.title_bar, this);
	}

	/**
	 * Besides the visible parts, this repoints the static mTitleContainer at this bar's title
	 * container, so the static helpers then act on this bar.
	 */
	public void updateTitleBar(TitleBarStyle titleBarStyle) {
		currentStyle = titleBarStyle;
		updateBackContainer();
		updateTitle();
		updateMenuContainer();
		mTitleContainer = (LinearLayout)mTitle.getParent();
	}

	/**
	 * Like the one-argument version, but the title always shows as normal text with the given
	 * drawable at its end, even for STYLE_INPUT, and the status icon is left as it was.
	 */
	public void updateTitleBar(TitleBarStyle titleBarStyle, int resourceId) {
		currentStyle = titleBarStyle;
		updateBackContainer();
		updateTitle(resourceId);
		updateMenuContainer();
		mTitleContainer = (LinearLayout)mTitle.getParent();
	}
	
	private void updateTitle(int resourceId) {
		findViewById(R.id.title_container_normal).setVisibility(View.VISIBLE);
		findViewById(R.id.title_container_input).setVisibility(View.GONE);
		mTitle.setText(currentStyle.centerElementBody);
		mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
	}

	/**
	 * Any style with no case below, such as STYLE_NULL, keeps these defaults: the image button is
	 * INVISIBLE and still holds its space in the right group, while the text and the drop-down are
	 * GONE.
	 */
	private void updateMenuContainer() {
		int functionMenuVisiable = View.INVISIBLE;
		int rigthTextVisible = View.GONE;
		int dropDownVisible = View.GONE;
		switch (currentStyle.rightElementStyle) {
		case TitleBarStyle.RIGHT_DROPDOWN:
			dropDownVisible = View.VISIBLE;
			functionMenuVisiable = View.GONE;
			break;
		case TitleBarStyle.RIGHT_SEARCH:
			mFuctionMenu.setImageResource(R.drawable.titlebar_search_btn);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_CANCEL:
			mFuctionMenu.setImageResource(R.drawable.btn_cancel_up);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_SUBMIT:
			mFuctionMenu.setImageResource(R.drawable.btn_syn_record);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_SYNRECORD:
			mFuctionMenu.setImageResource(R.drawable.btn_syn_record);
			functionMenuVisiable = View.VISIBLE;
			break;
		// STYLE_TEXT, a centre-style constant, doubles as the right-side text style and shows
		// rightElementBody as a clickable label.
		case TitleBarStyle.STYLE_TEXT:
			mRightTextView.setText(currentStyle.rightElementBody);
			rigthTextVisible = View.VISIBLE;
			break;
		// Status styles hide the image button but keep its space; updateTitle shows the spinner,
		// tick or cross beside the title instead.
		case TitleBarStyle.RIGHT_RUNNING:
		case TitleBarStyle.RIGHT_WRONG:
		case TitleBarStyle.RIGHT_RIGHT:
			functionMenuVisiable = View.INVISIBLE;
			break;
		case TitleBarStyle.RIGHT_POST:
			mFuctionMenu.setImageResource(R.drawable.btn_post_up);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_REFRESH:
			mFuctionMenu.setImageResource(R.drawable.btn_refresh_white);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_LIST:
			mFuctionMenu.setImageResource(R.drawable.expand_button);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_LIST_EXPAND:
			mFuctionMenu.setImageResource(R.drawable.expand_button1);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_ACCESSORY:
			mFuctionMenu.setImageResource(R.drawable.btn_accessory);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_DOWNLOAD:
			mFuctionMenu.setImageResource(R.drawable.btn_download);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_ASK_QUESTION:
			mFuctionMenu.setImageResource(R.drawable.btn_ask_question);
			functionMenuVisiable = View.VISIBLE;
			break;
		case TitleBarStyle.RIGHT_MESSAGE:
			mFuctionMenu.setImageResource(R.drawable.btn_message);
			functionMenuVisiable = View.VISIBLE;
			break;
		}
		mFuctionMenu.setVisibility(functionMenuVisiable);
		mDropBtn.setVisibility(dropDownVisible);
		// 如果是左右结构的右侧按钮
		mRightTextView.setVisibility(rigthTextVisible);
	}

	/**
	 * Spins the view once for 1000 ms, then restarts in 800 ms turns while the right style is
	 * still RIGHT_RUNNING. Once another style is applied, the spin stops at the end of the current
	 * turn, or sooner if clearAnimation is called.
	 */
	private void showAnim(final View view) {
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_RUNNING) {
					rotateAnimation.setDuration(800);
					view.startAnimation(rotateAnimation);
				}
			}
		});
		rotateAnimation.setDuration(1000);
		view.startAnimation(rotateAnimation);
	}

	/**
	 * Input style swaps in the edit box and leaves the title text and status icon as they were.
	 * Otherwise the title text is set, and any end drawable left by the two-argument update is
	 * cleared.
	 */
	private void updateTitle() {
		if (currentStyle.centerElementStyle == TitleBarStyle.STYLE_INPUT) {
			findViewById(R.id.title_container_normal).setVisibility(View.GONE);
			findViewById(R.id.title_container_input).setVisibility(
					View.VISIBLE);
		} else {
			// 居中的样式，不管是不是无点击的，都是文本
			findViewById(R.id.title_container_normal).setVisibility(
					View.VISIBLE);
			findViewById(R.id.title_container_input).setVisibility(View.GONE);
			mTitle.setText(currentStyle.centerElementBody);
			mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The status icon beside the title follows the right style: running spins it, while
			// tick and cross stop any spin. RIGHT_CANCEL keeps whatever the icon showed before,
			// and every other style hides it.
			if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_RUNNING) {
				mRefreshView.setImageResource(R.drawable.refresh_round);
				mRefreshView.setVisibility(View.VISIBLE);
				showAnim(mRefreshView);
			} else if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_RIGHT) {
				mRefreshView.setImageResource(R.drawable.refresh_success);
				mRefreshView.clearAnimation();
				mRefreshView.setVisibility(View.VISIBLE);
			} else if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_WRONG) {
				mRefreshView.setImageResource(R.drawable.refresh_failed);
				mRefreshView.clearAnimation();
				mRefreshView.setVisibility(View.VISIBLE);
			} else if (currentStyle.rightElementStyle != TitleBarStyle.RIGHT_CANCEL) {
				mRefreshView.setVisibility(View.GONE);
			}
		}
	}

	private void updateBackContainer() {
		boolean showBack = false;
		if (currentStyle.leftElementStyle == TitleBarStyle.STYLE_BTN)
			showBack = true;
		// INVISIBLE rather than GONE keeps the back button's width, which the layout listener
		// still counts when it caps the title.
		mBackContainer.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The image button and the right text both report rightPressed, and the status icon has no
	 * click listener.
	 */
	@Override
	public void onClick(View v) {
		if (v == mBackContainer) {
			elementListener.leftPressed();
		} else if (v == mFuctionMenu || v == mRightTextView) {
			elementListener.rightPressed();
		} else if (v == mDropBtn) {
			elementListener.dropPressed();
		} else if (v == mTitle) {
			elementListener.centerPressed();
		}
	}

	public interface ElementPressedListener {
		/**
		 * 左上角按钮按下事件
		 */
		void leftPressed();

		/**
		 * 右上角按钮按下事件
		 */
		void rightPressed();

		/**
		 * 下拉菜单按钮按下事件
		 */
		void dropPressed();
		
		/**
		 * 编辑框变化
		 */
		void editChanged(CharSequence s);

		/**
		 * 中间按钮按下事件
		 */
		void centerPressed();
	}

	/**
	 * Replaces the background of the same inner view that the titlebar_background attribute sets.
	 */
	public void updateTitleBarBackgroundByDrawableId(final int resourceId) {
		this.titleBarContent
				.setBackgroundDrawable(getResources().getDrawable(resourceId));
	}

}
