/*
 * Builds a title bar view from the title_bar layout and redraws it from a TitleBarStyle. The
 * constructors inflate the layout, bind its children, attach click and text listeners, then apply
 * the background attribute and a layout-time width cap on the title. updateTitleBar then sets the
 * back button, the center title or search field, the right-side button and the refresh icon from
 * the style's codes. Clicks and search text changes all go to the one ElementPressedListener.
 */
package elearning.base.framework.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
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
	private AttributeSet attrs;
	private TextView mBackContainer;// 左侧返回按钮

	private ImageView mDropBtn;// 右侧下拉按钮

	private TextView mTitle;// 中间标题

	private ImageView mFuctionMenu;// 右侧功能按钮

	private TextView mRightTextView;// 右侧文本
	private RelativeLayout titleBarContent;
	private LinearLayout rightElementContent;

	private EditText mEditText;

	private int fullWidth;

	/**
	 * Shared by all instances: each constructor and each updateTitleBar call rebinds it, so the
	 * static helpers below act on whichever title bar set it last. Before any TitleBar is built it
	 * is null, and they throw NullPointerException.
	 */
	public static LinearLayout mTitleContainer;// 标题容器

	public static int getmTitleContainerChildCount() {
		return mTitleContainer.getChildCount();
	}

	/**
	 * Adds v only while the container holds exactly two children, so at most one extra view sits
	 * at index 2 and repeated calls do nothing.
	 */
	public static void setmTitleContainerAddView(View v) {
		if (getmTitleContainerChildCount() == 2)
			mTitleContainer.addView(v);
	}

	/**
	 * Undoes setmTitleContainerAddView by removing index 2, but only when exactly three children
	 * are present.
	 */
	public static void setmTitleContainerRemoveView() {
		if (getmTitleContainerChildCount() == 3)
			mTitleContainer.removeViewAt(2);
	}

	/**
	 * The order matters: findViewById in bindView finds children only after inflate has attached
	 * the layout to this view, and setListener and setAttrs use the views that bindView assigned.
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
	 * Receives every click and search text change; the handlers call it with no null check, so it
	 * must be set before the user can tap or type.
	 */
	private ElementPressedListener elementListener;

	/**
	 * One full turn about the view's center, reused by every showAnim call.
	 */
	private Animation rotateAnimation = new RotateAnimation(0, 360,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	public void setElementPressedListener(ElementPressedListener listener) {
		this.elementListener = listener;
	}

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private ViewTreeObserver titlebarObserver;

	private void setAttrs(Context context) {
		TypedArray a = context.obtainStyledAttributes(this.attrs,
				R.styleable.TitleBar_bg);
		// Reads a color, not a resource id; 0 is the default when the attribute is absent, and
		// then the layout's own background is kept.
		int resouceId = a.getColor(R.styleable.TitleBar_bg_titlebar_background,
				0);
		if (resouceId != 0) {
			titleBarContent.setBackgroundColor(resouceId);
		}

		titlebarObserver = this.getViewTreeObserver();
		// Runs on every global layout pass, so the title's width cap follows later size changes of
		// the bar or its side elements.
		titlebarObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						fullWidth = TitleBar.this.getWidth();
						int leftWidth = mBackContainer.getWidth();
						int rightWidth = rightElementContent.getWidth();
						// Reserves the wider side element's width on both sides: with fullWidth
						// 720, leftWidth 100 and rightWidth 150, utilWidth is 720 - 150 * 2 = 420.
						// A zero or negative result, as before the first measure, leaves the
						// previous max width in place.
						int utilWidth = fullWidth
								- (leftWidth > rightWidth ? leftWidth
										: rightWidth) * 2;
						if (utilWidth > 0) {
							mTitle.setMaxWidth(utilWidth);
						}

					}
				});
	}

	private void setListener() {
		mBackContainer.setOnClickListener(this);
		mDropBtn.setOnClickListener(this);
		mFuctionMenu.setOnClickListener(this);
		mRightTextView.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

	private TitleBarStyle currentStyle;
	private ImageView mRefreshView;

	private void inflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.title_bar, this);
	}

	/**
	 * Stores the style first because each update step reads currentStyle, then resets the shared
	 * container to the title text's parent view.
	 */
	public void updateTitleBar(TitleBarStyle style) {
		currentStyle = style;
		updateBackContainer();
		updateTitle();
		updateMenuContainer();
		mTitleContainer = (LinearLayout) mTitle.getParent();
	}

	private void updateMenuContainer() {
		// Defaults are the function button shown and the drop-down and text hidden; each case
		// overrides only what differs, and then all three visibilities are applied together.
		// INVISIBLE keeps a view's space in the layout, while GONE drops it.
		int functionMenuVisiable = View.VISIBLE;
		int dropDownVisible = View.GONE;
		int rigthTextVisible = View.GONE;
		switch (currentStyle.rightElementStyle) {
		case TitleBarStyle.RIGHT_SYNRECORD:
			mFuctionMenu.setImageResource(R.drawable.btn_syn_record);
			break;
		case TitleBarStyle.STYLE_BTN_UNCLICKABLE:
			functionMenuVisiable = View.INVISIBLE;
			break;
		case TitleBarStyle.RIGHT_DROPDOWN:
			dropDownVisible = View.VISIBLE;
			functionMenuVisiable = View.GONE;
			break;
		case TitleBarStyle.STYLE_TEXT:
			mRightTextView.setText(currentStyle.rightElementBody);
			rigthTextVisible = View.VISIBLE;
			functionMenuVisiable = View.INVISIBLE;
			break;
		case TitleBarStyle.RIGHT_LIST:
			mFuctionMenu.setImageResource(R.drawable.expand_button);
			break;
		case TitleBarStyle.RIGHT_DOWNLOAD:
			mFuctionMenu.setImageResource(R.drawable.btn_download);
			break;
		case TitleBarStyle.RIGHT_LIST_EXPAND:
			mFuctionMenu.setImageResource(R.drawable.expand_button1);
			break;
		case TitleBarStyle.RIGHT_ACCESSORY:
			mFuctionMenu.setImageResource(R.drawable.attachment);
			break;

		case TitleBarStyle.RIGHT_CANCEL:
			mFuctionMenu.setImageResource(R.drawable.btn_cancel_up);
			break;
		case TitleBarStyle.RIGHT_POST:
			mFuctionMenu.setImageResource(R.drawable.btn_post_up);
			break;
		// These states hide the button; updateTitle shows a progress, success or failure icon
		// beside the title instead.
		case TitleBarStyle.RIGHT_RUNNING:
		case TitleBarStyle.RIGHT_RIGHT:
		case TitleBarStyle.RIGHT_WRONG:
			functionMenuVisiable = View.INVISIBLE;
			break;
		case TitleBarStyle.RIGHT_ASK_QUESTION:
			mFuctionMenu.setImageResource(R.drawable.ask_question);
			break;
		case TitleBarStyle.RIGHT_SUBMIT:
			mFuctionMenu.setImageResource(R.drawable.btn_syn_record);
			break;
		case TitleBarStyle.RIGHT_SEARCH:
			mFuctionMenu.setImageResource(R.drawable.titlebar_search_btn);
			break;
		case TitleBarStyle.RIGHT_REFRESH:
			mFuctionMenu.setImageResource(R.drawable.btn_refresh_white);
			break;
		case TitleBarStyle.RIGHT_MESSAGE:
			mFuctionMenu.setImageResource(R.drawable.btn_message);
			break;
		// Any unlisted code, such as STYLE_NULL (5) or STYLE_BTN (4), hides the button but keeps
		// its space.
		default:
			functionMenuVisiable = View.INVISIBLE;
			break;
		}
		mFuctionMenu.setVisibility(functionMenuVisiable);
		mDropBtn.setVisibility(dropDownVisible);
		mRightTextView.setVisibility(rigthTextVisible);
	}

	/**
	 * Replaces any earlier listener on the shared animation and spins once for 1000 ms. It then
	 * restarts with 800 ms turns at each end for as long as currentStyle stays RIGHT_RUNNING, so a
	 * style change ends the loop after the current turn.
	 */
	private void showAnim(final View view) {
		// 旋转动画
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

	private void updateTitle() {

		// title
		if (currentStyle.centerElementStyle == TitleBarStyle.STYLE_INPUT) {
			// Input mode swaps in the search container and leaves the title text and refresh icon
			// as they were.
			findViewById(R.id.title_container_normal).setVisibility(View.GONE);
			findViewById(R.id.title_container_input).setVisibility(
					View.VISIBLE);
		} else {

			findViewById(R.id.title_container_normal).setVisibility(
					View.VISIBLE);
			findViewById(R.id.title_container_input)
					.setVisibility(View.GONE);
			mTitle.setText(currentStyle.centerElementBody); // #TOdO:拒绝硬编码

			if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_RUNNING) {
				mRefreshView.setImageResource(R.drawable.refresh_round);
				mRefreshView.setVisibility(View.VISIBLE);
				showAnim(mRefreshView);
			} else if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_RIGHT) {
				mRefreshView.setImageResource(R.drawable.refresh_success);
				// clearAnimation stops a running spin from RIGHT_RUNNING at once instead of
				// waiting for its turn to end.
				mRefreshView.clearAnimation();
				mRefreshView.setVisibility(View.VISIBLE);
			} else if (currentStyle.rightElementStyle == TitleBarStyle.RIGHT_WRONG) {
				mRefreshView.setImageResource(R.drawable.refresh_failed);
				mRefreshView.clearAnimation();
				mRefreshView.setVisibility(View.VISIBLE);
			} else if (currentStyle.rightElementStyle != TitleBarStyle.STYLE_INPUT) {
				mRefreshView.setVisibility(View.GONE);
			}
		}

	}

	private void updateBackContainer() {
		// Only STYLE_BTN shows the back button; any other code hides it while keeping its space.
		boolean backContainerEnable = currentStyle.leftElementStyle == TitleBarStyle.STYLE_BTN;
		mBackContainer.setVisibility(backContainerEnable ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Both the function icon and the right text report rightPressed, so the listener cannot
		// tell them apart.
		if (v == mBackContainer) {
			elementListener.leftPressed();
		} else if (v == mFuctionMenu || v == mRightTextView) {
			elementListener.rightPressed();
		} else if (v == mDropBtn) {
			elementListener.dropPressed();
		}
	}

	public static interface ElementPressedListener {
		public void leftPressed();

		public void rightPressed();

		public void dropPressed();

		public void editChanged(CharSequence text);

	}
}
