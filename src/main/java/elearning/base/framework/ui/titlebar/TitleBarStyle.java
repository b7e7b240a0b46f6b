/*
 * Holds the int codes and body texts that TitleBar.updateTitleBar reads to choose what the left,
 * center and right parts of the bar show. Each constructor fills in defaults and chains to the
 * six-argument one.
 */
package elearning.base.framework.ui.titlebar;

public class TitleBarStyle {
	public static final int STYLE_TEXT_CLICKABLE = 1;
	public static final int STYLE_TEXT = 2;// 标题栏样式，文本不可点击
	public static final int STYLE_BTN_UNCLICKABLE = 3;
	public static final int STYLE_BTN = 4;// 标题栏样式，按钮
	public static final int STYLE_NULL = 5;
	public static final int STYLE_INPUT = 6;// 标题栏样式，输入框

	/**
	 * Right-element codes share one int space with the STYLE_ codes above, and RIGHT_CANCEL equals
	 * STYLE_INPUT, so a comparison against either one also matches the other.
	 */
	public static final int RIGHT_CANCEL = 6;
	public static final int RIGHT_POST = 7;
	public static final int RIGHT_SUBMIT = 8;
	public static final int RIGHT_REFRESH = 9;
	public static final int RIGHT_SEARCH = 10;
	public static final int RIGHT_SYNRECORD = 11;
	public static final int RIGHT_RUNNING = 12;// 运行中的进度条
	public static final int RIGHT_RIGHT = 16;// 成功后的图标
	public static final int RIGHT_WRONG = 17;// 失败的图标
	public static final int RIGHT_DROPDOWN = 13;// 下拉按钮
	public static final int RIGHT_LIST = 14;// 下拉按钮 列表
	public static final int RIGHT_DOWNLOAD = 15;// 下载按钮
	public static final int RIGHT_LIST_EXPAND = 18;// 下拉按钮 列表展开
	public static final int RIGHT_ACCESSORY = 19;// 附件按钮
	public static final int RIGHT_ASK_QUESTION = 20;// 问问题按钮
	public static final int RIGHT_MESSAGE= 21;//消息

	/**
	 * These initial values are always overwritten, since every constructor ends in the
	 * six-argument one.
	 */
	public int leftElementStyle = STYLE_BTN;
	public int centerElementStyle = STYLE_TEXT;
	public int rightElementStyle = STYLE_NULL;

	public String leftElementBody = "";
	public String centerElementBody = "";
	public String rightElementBody = "";

	public String centerRightElementBody = "";

	public TitleBarStyle(String bodyText) {
		this(STYLE_BTN, "", STYLE_TEXT, bodyText, STYLE_NULL, "");
	}

	public TitleBarStyle(String bodyText, int rightElementStyle, String rightText) {
		this(STYLE_BTN, "", STYLE_TEXT, bodyText, rightElementStyle, rightText);
	}

	/**
	 * Left style STYLE_NULL hides the back button, unlike the other text-only constructors.
	 */
	public TitleBarStyle(String bodyText, int rightElementStyle) {
		this(STYLE_NULL, "", STYLE_TEXT, bodyText, rightElementStyle, "");
	}

	/**
	 * Copies every setting from lastStyle except the center text, reading its fields directly, so
	 * lastStyle must not be null.
	 */
	public TitleBarStyle(String bodyText, TitleBarStyle lastStyle) {
		this(lastStyle.leftElementStyle, lastStyle.leftElementBody,
				lastStyle.centerElementStyle, bodyText,
				lastStyle.rightElementStyle, lastStyle.rightElementBody);
	}

	public TitleBarStyle(int leftElementStyle, String leftElementBody,
			String bodyText) {
		// Right style STYLE_BTN (4) matches no case in TitleBar's right-element switch, so the
		// function button ends up invisible.
		this(leftElementStyle, leftElementBody, STYLE_TEXT, bodyText,
				STYLE_BTN, "");
	}

	public TitleBarStyle(int leftElementStyle, String leftElementBody,
			int centerElementStyle, String centerElementBody,
			int rightElementStyle, String rightElementBody) {
		this.leftElementStyle = leftElementStyle;
		this.leftElementBody = leftElementBody;
		this.centerElementStyle = centerElementStyle;
		this.centerElementBody = centerElementBody;
		// Always null after construction, replacing the empty-string initializer.
		this.centerRightElementBody = null;
		this.rightElementStyle = rightElementStyle;
		this.rightElementBody = rightElementBody;
	}
}
