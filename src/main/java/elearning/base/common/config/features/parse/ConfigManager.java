/*
 * Parses the config XML into a Config with XStream, then fills in Android resource ids that the
 * XML cannot hold. init(InputStream) parses first and calls the no-argument init only when the
 * result is non-null. The no-argument init reads the stored config, so calling it before parsing
 * fails on null. Tab items get fixed colours and icons chosen by Id. Every image-text button,
 * nested children included, gets its icon id resolved from its ResIcon name. The other lookups map
 * page codes and background codes to drawables.
 */
package elearning.base.common.config.features.parse;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.XStream;

import elearning.base.common.config.features.model.Config;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.common.config.features.model.TabItem;

import java.io.InputStream;

/**
 * 配置文件管理
 */
public class ConfigManager {

	public int bgResCount = 6;

	private Config config;

	public Config init(InputStream inputStream){
		config = getGivenElite(inputStream);
		if (config != null) {
			init();
		}
		return config;
	}

	public Config getGivenElite(InputStream inputStream) {
		XStream stream = new XStream();
		// These aliases map the XML element names Config, TabItem and ITB onto the model classes.
		// Without them, XStream expects fully qualified class names as element names.
		stream.alias("Config", Config.class);
		stream.alias("TabItem", TabItem.class);
		stream.alias("ITB", ImgTextBtnInfo.class);
		
		Config eliteConfig = (Config) stream.fromXML(inputStream);
		return eliteConfig;
	}

	public void init() {
		// Tab items are patched in place, and the same array is returned.
		config.TabItems = initTabItems(config.TabItems);
		initImgTextBtn(config.Coursewares);
		initImgTextBtn(config.Coursewares2);
		initImgTextBtn(config.Affairs);
		initImgTextBtn(config.QingShuHelper);
		initImgTextBtn(config.More);
	}

	public TabItem[] initTabItems(TabItem[] tabItems) {
		if (tabItems != null) {
			for (TabItem tab : tabItems) {
				generateTabItem(tab);
			}
		}
		return tabItems;
	}

	public TabItem generateTabItem(TabItem tabItem) {
		// The XML supplies resBgPressed as a code. A code of 1 becomes the blue colour, and any
		// other value, including 0, becomes the tab background colour.
		tabItem.resBg = R.color.tab_bg;
		switch (tabItem.resBgPressed) {
			case 1:
				tabItem.resBgPressed = R.color.blue;
				break;
			default:
				tabItem.resBgPressed = R.color.tab_bg;
				break;
		}
		tabItem.resTextColor = R.color.tabitem_text_unpressed;
		tabItem.resTextColorPressed = R.color.tabitem_text_pressed;

		// Ids without a case, such as 3, keep whatever icon ids the XML gave them, which is 0 if
		// the XML gave none.
		switch (tabItem.Id) {
			case 1:
				tabItem.resIcon = R.drawable.tab_learning;
				tabItem.resIconPressed = R.drawable.tab_learning_pressed;
				break;
			case 10:
				tabItem.resIcon = R.drawable.tab_notice;
				tabItem.resIconPressed = R.drawable.tab_notice_pressed;
				break;
			case 11:
				tabItem.resIcon = R.drawable.tab_task;
				tabItem.resIconPressed = R.drawable.tab_task_pressed;
				break;
			case 2:
				tabItem.resIcon = R.drawable.tab_work;
				tabItem.resIconPressed = R.drawable.tab_work_pressed;
				break;
			case 12:
				tabItem.resIcon = R.drawable.tab_school;
				tabItem.resIconPressed = R.drawable.tab_school_pressed;
				break;
			case 8:
				tabItem.resIcon = R.drawable.tab_more;
				tabItem.resIconPressed = R.drawable.tab_more_pressed;
				break;
			default:
				break;
		}

		return tabItem;
	}

	private void initImgTextBtn(ImgTextBtnInfo[] imgTextBtnInfos) {
		if (imgTextBtnInfos != null) {
			for (ImgTextBtnInfo imgTextBtnInfo : imgTextBtnInfos) {
				// The reassignment changes only the loop variable. The object itself is updated in
				// place, so the array already holds the result.
				imgTextBtnInfo = generateImgTextBtnInfo(imgTextBtnInfo);
				// Recursion goes down through Childs to any depth and stops at a null array.
				initImgTextBtn(imgTextBtnInfo.Childs);
			}
		}
	}

	public static ImgTextBtnInfo generateImgTextBtnInfo(ImgTextBtnInfo itb) {
		// A null ResIcon makes getDeclaredField throw NullPointerException. getId catches and
		// prints it, so resIcon becomes 0.
		itb.resIcon = getId(itb.ResIcon);
		return itb;
	}

	// Resolves a drawable name to its resource id, 0 if there is none
	private static int getId(String url) {
		int id = 0;
		Class<?> drawable = R.drawable.class;
		try {
			id = drawable.getDeclaredField(url).getInt(null);
		} catch (NoSuchFieldException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Page ids 1001 to 1003 map to fixed icons, and any other id returns 0.
	 */
	public int getImgTextBtnInfoIconResId(int pageId) {
		int iconResId = 0;
		switch (pageId) {
		case 1001:
			iconResId = R.drawable.itb_icon_6;
			break;
		case 1002:
			iconResId = R.drawable.itb_icon_20;
			break;
		case 1003:
			iconResId = R.drawable.itb_icon_23;
			break;
		}
		return iconResId;
	}

	/**
	 * Codes 1 to 7 map to seven coloured backgrounds, and any other code returns 0.
	 */
	public int getImgTextBtnInfoBgResId(int bgId) {
		int bgResId = 0;
		switch (bgId) {
		case 1:
			bgResId = R.drawable.itb_bg_blue;
			break;
		case 2:
			bgResId = R.drawable.itb_bg_gray;
			break;
		case 3:
			bgResId = R.drawable.itb_bg_green;
			break;
		case 4:
			bgResId = R.drawable.itb_bg_navy;
			break;
		case 5:
			bgResId = R.drawable.itb_bg_orange;
			break;
		case 6:
			bgResId = R.drawable.itb_bg_purple;
			break;
		case 7:
			bgResId = R.drawable.itb_bg_skyblue;
			break;
		}
		return bgResId;
	}
}
