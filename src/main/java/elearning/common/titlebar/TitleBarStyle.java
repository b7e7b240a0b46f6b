/*
 * Plain holder of a title bar's look: one style constant and one text for each of left, centre and
 * right, which TitleBar.updateTitleBar reads. The left and centre constants share numbers with the
 * right ones (STYLE_INPUT and RIGHT_CANCEL are both 6), so a value's meaning depends on which
 * field holds it.
 */
package elearning.common.titlebar;

/**
 * 
 * 描述：标题栏样式
 *
 */
public class TitleBarStyle {
	/** 无按钮 */
	public static final int STYLE_NULL = 5;
	/** 按钮样式 */
	public static final int STYLE_BTN = 4;
	/** 可点击的文本样式 */
	public static final int STYLE_TEXT_CLICKABLE = 1;
	/** 不可点击的文本样式 */
	public static final int STYLE_TEXT = 2;
	/** 左边一个按钮，中间是不可点击的文本，右边暂时没有按钮 */
	public static final int STYLE_BTN_UNCLICKABLE = 3;
	/** 输入样式 */
	public static final int STYLE_INPUT = 6;
	/** 下拉菜单样式 */
	public static final int RIGHT_DROPDOWN = 13;
	/** 左右结构的样式右侧，将转圈和打勾叉合为一个，一个不可点击的按钮 */
	public static final int RIGHT_RUNNING = 12;
	/** 左右结构的样式右侧，将转圈和打勾叉合为一个，一个不可点击的按钮 */
	public static final int RIGHT_RIGHT = 16;
	/** 左右结构的样式右侧，将转圈和打勾叉合为一个，一个不可点击的按钮 */
	public static final int RIGHT_WRONG = 17;
	/**返回图标加刷新图标*/
	public static final int RIGHT_CANCEL = 6;
	/**发表图标*/
	public static final int RIGHT_POST = 7;
	/**提交图标*/
	public static final int RIGHT_SUBMIT = 8;
	/**刷新图标*/
	public static final int RIGHT_REFRESH = 9;
	/**搜索图标*/
	public static final int RIGHT_SEARCH = 10;
	/**同步记录图标*/
	public static final int RIGHT_SYNRECORD = 11;
	/**文档*/
	public static final int RIGHT_LIST = 14;
	/**下载*/
	public static final int RIGHT_DOWNLOAD = 15;
	/**附件*/
	public static final int RIGHT_ACCESSORY = 19;
	/**文档切换*/
	public static final int RIGHT_LIST_EXPAND = 18;
	/**提问*/
	public static final int RIGHT_ASK_QUESTION = 20;
	/**私信*/
	public static final int RIGHT_MESSAGE = 21;

	/** 左边按钮样式 */
	public int leftElementStyle = STYLE_BTN;
	/** 中间按钮样式 */
	public int centerElementStyle = STYLE_TEXT;
	/** 右边按钮样式 */
	public int rightElementStyle = STYLE_NULL;

	/** 左边主体内容 */
	public String leftElementBody = "";
	/** 中间主体内容 */
	public String centerElementBody = "";
	/** 右边主体内容 */
	public String rightElementBody = "";
	/** 中间顶部控件的主体内容 */
	public String centerRightElementBody = "";

	/**
	 * Copies every style and text from old but replaces the centre text; centerRightElementBody
	 * becomes null instead of being copied.
	 */
	public TitleBarStyle(String centerBody, TitleBarStyle old) {
		leftElementStyle = old.leftElementStyle;
		leftElementBody = old.leftElementBody;
		centerElementStyle = old.centerElementStyle;
		centerElementBody = centerBody;
		centerRightElementBody = null;
		rightElementStyle = old.rightElementStyle;
		rightElementBody = old.rightElementBody;
	}

	/**
	 * Full constructor that the shorter ones delegate to; every constructor sets
	 * centerRightElementBody to null, overriding its empty-string default.
	 */
	public TitleBarStyle(int leftStyle, String leftBody, int centerStyle,
			  String centerBody, int rightStyle, String rightBody) {
		leftElementStyle = leftStyle;
		leftElementBody = leftBody;
		centerElementStyle = centerStyle;
		centerElementBody = centerBody;
		centerRightElementBody = null;
		rightElementStyle = rightStyle;
		rightElementBody = rightBody;
	}

	public TitleBarStyle(int leftStyle, String leftBody, String centerBody) {
		// The right style STYLE_BTN matches no case in TitleBar's right-side switch, so the right
		// side gets the default visibilities there.
		this(leftStyle, leftBody, STYLE_TEXT, centerBody, STYLE_BTN, "");
	}

	/**
	 * @param centerBody 中间位置的文本内容
	 */
	public TitleBarStyle(String centerBody) {
		this(STYLE_BTN, "", STYLE_TEXT, centerBody, STYLE_NULL, "");
	}

	/**
	 * @param centerBody 中间位置的文本内容
	 * @param rightBody 右上角的文本内容
	 */
	public TitleBarStyle(String centerBody, int rightStyle, String rightBody) {
		// Back button and text title with a caller-chosen right style and text, e.g. STYLE_TEXT
		// for a right-hand label.
		this(STYLE_BTN, "", STYLE_TEXT, centerBody, rightStyle, rightBody);
	}

	/**
	 * @param centerBody 中间位置的文本内容
	 * @param rightStyle 右上角的样式
	 */
	public TitleBarStyle(String centerBody, int rightStyle) {
		// The left style STYLE_NULL makes TitleBar hide the back button (INVISIBLE); the right
		// style comes from the caller.
		this(STYLE_NULL, "", STYLE_TEXT, centerBody, rightStyle, "");
	}
}
