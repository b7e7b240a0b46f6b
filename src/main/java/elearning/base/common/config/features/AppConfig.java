/*
 * Reads the feature configuration XML through ConfigManager and exposes its tab items and button
 * lists as static arrays for the UI. A registered ConfigXmlInputStreamGetter supplies the XML for
 * the current App.schoolType; without one, the raw config resource is used. The getter must be
 * registered before the constructor runs, and the arrays stay null until the constructor has run.
 */
package elearning.base.common.config.features;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.features.model.Config;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.common.config.features.model.TabItem;
import elearning.base.common.config.features.parse.ConfigManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用功能参数的xml配置
 *
 */

public class AppConfig {

    private static TabItem[] tabItems;//顶部Tab

    public static ImgTextBtnInfo[] coursewares;//点击顶部“课件”按钮，进去的二级页面上的item

    public static ImgTextBtnInfo[] coursewares2;//点击顶部“课件”按钮，进去的二级页面上的item

    public static ImgTextBtnInfo[] affairs;//点击顶部“事务”按钮，进去的二级页面上的item

    public static ImgTextBtnInfo[] qingShuHelper;//点击顶部助手按钮，进去的二级页面上的item

    public static ImgTextBtnInfo[] more;//点击底部“更多”按钮，进去的二级页面上的item

    public static AppConfig.ConfigXmlInputStreamGetter configXmlInputStreamGetter;

    public static HashMap<String, String> settingParams = new HashMap<String, String>();

    /**
     * Only the first non-null registration takes effect; later calls are ignored while a getter is
     * set.
     */
    public static void setConfigXmlInputStreamGetter(AppConfig.ConfigXmlInputStreamGetter configXmlInputStreamGetter) {
        if (AppConfig.configXmlInputStreamGetter == null) {
            AppConfig.configXmlInputStreamGetter = configXmlInputStreamGetter;
        }
    }

    public AppConfig(Context context) {
        ConfigManager configManager = new ConfigManager();
        Config config ;
        if (null != configXmlInputStreamGetter) {
            config = configManager.init(configXmlInputStreamGetter.getConfigXmlInputStreamBySchoolType(context, App.schoolType));
        } else {
            config = configManager.init(context.getResources().openRawResource(R.raw.config));
        }
        tabItems = config.TabItems;
        coursewares = config.Coursewares;
        coursewares2 = config.Coursewares2;
        affairs = config.Affairs;
        qingShuHelper = config.QingShuHelper;
        more = config.More;
    }

    public interface ConfigXmlInputStreamGetter {
        InputStream getConfigXmlInputStreamBySchoolType(Context context, App.SchoolType schoolType);
    }

    /**
     * Returns a new array holding the same items, so callers can reorder or replace entries
     * without changing the stored tabs, though the items themselves are shared.
     */
    public static TabItem[] getTabItems() {
        List<TabItem> tempTabItems = new ArrayList<TabItem>();
        for (int i = 0; i < tabItems.length; i++) {
            tempTabItems.add(tabItems[i]);
        }
        return tempTabItems.toArray(new TabItem[tempTabItems.size()]);
    }

    /**
     * Linear search that returns the first item whose Type equals type, skipping items with a null
     * Type. It returns null when nothing matches, so callers must check the result.
     */
    public static ImgTextBtnInfo findByType(ImgTextBtnInfo[] itbs, String type) {
        for (ImgTextBtnInfo itb : itbs) {
            if (itb.Type != null && itb.Type.equals(type)) {
                return itb;
            }
        }
        return null;
    }

}
