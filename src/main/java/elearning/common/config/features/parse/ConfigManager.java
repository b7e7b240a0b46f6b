/*
 * Parses the feature XML into a Config with XStream, then fills each item's resource-id fields
 * from the Android R classes. init(InputStream) is the entry point: it parses, keeps the result in
 * the config field and, when it is non-null, runs init(), which walks the tab items and the five
 * button arrays. Button arrays are walked recursively through Childs, so nested buttons get icons
 * too. The two get...ResId methods map numeric codes to drawables on their own, and init does not
 * call them.
 */
package elearning.common.config.features.parse;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.XStream;

import elearning.common.config.features.model.Config;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.config.features.model.TabItem;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ConfigManager {
    public int bgResCount = 6; // 图片背景数量
    private Config config;

    /**
     * When parsing yields null, this returns null and skips post-processing; otherwise later
     * init() calls mutate the same instance.
     */
    public Config init(InputStream configXmlInputStream) {
        config = getGivenElite(configXmlInputStream); //从xml读取

        if (config != null) {
            init(); //对config进行初始化
        }

        return config;
    }

    /**
     * Elements map to classes through the three aliases: the root is Config, tabs are TabItem and
     * buttons are ITB. Nested element names must match public field names such as TabItems or
     * Childs.
     */
    public Config getGivenElite(InputStream configXmlInputStream) {
        // Built through their constructors (as XStream does on Android), so the fields' defaults hold.
        XStream xstream = new XStream(new com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider());
        xstream.allowTypes(new Class[] {Config.class, TabItem.class, ImgTextBtnInfo.class});
        xstream.alias("Config", Config.class);
        xstream.alias("TabItem", TabItem.class);
        xstream.alias("ITB", ImgTextBtnInfo.class);

        return (Config) xstream.fromXML(configXmlInputStream);
    }

    /**
     * Needs config already set by init(InputStream); called first, it throws NullPointerException
     * on config.TabItems.
     */
    public void init() {
        config.TabItems = initTabItems(config.TabItems);
        initImgTextBtn(config.Coursewares);
        initImgTextBtn(config.Coursewares2);
        initImgTextBtn(config.Affairs);
        initImgTextBtn(config.QingShuHelper);
        initImgTextBtn(config.More);
    }

    /**
     * generateTabItem edits each item in place, so the returned array carries the results; a null
     * array comes back unchanged.
     */
    public TabItem[] initTabItems(TabItem[] tabItems) {
        if (tabItems != null) {
            for (TabItem item : tabItems) {
                item = generateTabItem(item);
            }
        }
        return tabItems;
    }

    public TabItem generateTabItem(TabItem item) {
        item.resBg = R.color.tab_bg;
        // resBgPressed arrives from the XML as a code and is overwritten with a color id: 1 gives
        // R.color.blue, and any other value, including the default 0, gives R.color.tab_bg.
        switch (item.resBgPressed) {
            case 1:
                item.resBgPressed = R.color.blue;
                break;
            default:
                item.resBgPressed = R.color.tab_bg;
                break;
        }
        item.resTextColor = R.color.tabitem_text_unpressed;
        item.resTextColorPressed = R.color.tabitem_text_pressed;
        // Ids not listed here leave resIcon and resIconPressed as the XML set them, or 0 if
        // absent.
        switch (item.Id) {
            case 1:
                item.resIcon = R.drawable.tab_learning;
                item.resIconPressed = R.drawable.tab_learning_pressed;
                break;
            case 2:
                item.resIcon = R.drawable.tab_work;
                item.resIconPressed = R.drawable.tab_work_pressed;
                break;
            case 10:
                item.resIcon = R.drawable.tab_notice;
                item.resIconPressed = R.drawable.tab_notice_pressed;
                break;
            case 8:
                item.resIcon = R.drawable.tab_more;
                item.resIconPressed = R.drawable.tab_more_pressed;
                break;
            case 12:
                item.resIcon = R.drawable.tab_school;
                item.resIconPressed = R.drawable.tab_school_pressed;
                break;
            case 11:
                item.resIcon = R.drawable.tab_task;
                item.resIconPressed = R.drawable.tab_task_pressed;
                break;
        }
        return item;
    }

    // Begin ImgTextBtnInfo
    private void initImgTextBtn(ImgTextBtnInfo[] imgTextBtnInfos) {
        // Depth-first: each button is resolved before its Childs array is walked, and recursion
        // stops at a null array.
        if (imgTextBtnInfos != null) {
            for (ImgTextBtnInfo info : imgTextBtnInfos) {
                initImgTextBtn(generateImgTextBtnInfo(info).Childs);
            }
        }
    }

    public static ImgTextBtnInfo generateImgTextBtnInfo(ImgTextBtnInfo imgTextBtnInfo) {
        // A ResIcon of "foo" resolves to R.drawable.foo; only resIcon is set here.
        imgTextBtnInfo.resIcon = getId(imgTextBtnInfo.ResIcon);
        return imgTextBtnInfo;
    }

    /**
     * An unknown name yields 0 silently. A null name makes getDeclaredField throw
     * NullPointerException, which the second catch logs, also yielding 0.
     */
    private static int getId(String name) {
        Class<?> clazz = R.drawable.class;
        int resId = 0;
        try {
            Field field = clazz.getDeclaredField(name);
            resId = field.getInt(null);
        } catch (NoSuchFieldException e) {
            //unknown drawable name, keep 0
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return resId;
    }

    /**
     * Codes other than 1001, 1002 and 1003 return 0.
     */
    public int getImgTextBtnInfoIconResId(int type) {
        int typeValue = 0;
        switch (type) {
            case 1001:
                typeValue = R.drawable.itb_icon_6;
                break;
            case 1002:
                typeValue = R.drawable.itb_icon_20;
                break;
            case 1003:
                typeValue = R.drawable.itb_icon_23;
                break;
        }
        return typeValue;
    }

    /**
     * Accepts 1 to 7; anything else, such as 0 or 8, returns 0.
     */
    public int getImgTextBtnInfoBgResId(int type) {
        int typeValue = 0;
        switch (type) {
            case 1:
                typeValue = R.drawable.itb_bg_blue;
                break;
            case 2:
                typeValue = R.drawable.itb_bg_gray;
                break;
            case 3:
                typeValue = R.drawable.itb_bg_green;
                break;
            case 4:
                typeValue = R.drawable.itb_bg_navy;
                break;
            case 5:
                typeValue = R.drawable.itb_bg_orange;
                break;
            case 6:
                typeValue = R.drawable.itb_bg_purple;
                break;
            case 7:
                typeValue = R.drawable.itb_bg_skyblue;
                break;
        }
        return typeValue;
    }
    // End ImgTextBtnInfo
}
