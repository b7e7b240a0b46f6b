/*
 * Parses the feature configuration XML into static arrays of tab items and button groups when an
 * instance is constructed. The XML comes from a registered ConfigXmlInputStreamGetter, chosen by
 * App.schoolType, and otherwise from the bundled config raw resource. The static getters read
 * those arrays afterwards, so the constructor must run first.
 */
package elearning.common.config.features;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.config.features.model.Config;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.config.features.model.TabItem;
import elearning.common.config.features.parse.ConfigManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用配置读取
 */
public class AppConfig
{
    public static ConfigXmlInputStreamGetter configXmlInputStreamGetter;

    /**
     * Only the first getter is kept and later calls are ignored; it must be set before an
     * AppConfig is constructed to take effect.
     */
    public static void setConfigXmlInputStreamGetter(ConfigXmlInputStreamGetter getter)
    {
        if (configXmlInputStreamGetter == null)
        {
            configXmlInputStreamGetter = getter;
        }
    }

    /**
     * 配置文件中各个模块的数据
     */
    private static TabItem[] tabItems;
    public static ImgTextBtnInfo[] coursewares;
    public static ImgTextBtnInfo[] coursewares2;
    public static ImgTextBtnInfo[] affairs;
    public static ImgTextBtnInfo[] qingShuHelper;
    public static ImgTextBtnInfo[] more;
    public static HashMap<String, String> settingParams = new HashMap<String, String>();

    public AppConfig(Context context)
    {
        Config config;
        ConfigManager configManager = new ConfigManager();
        if(configXmlInputStreamGetter != null){
        	config = configManager.init(configXmlInputStreamGetter.getConfigXmlInputStreamBySchoolType(context, App.schoolType));
        }else{
        	config = configManager.init(context.getResources().openRawResource(R.raw.config));
        }
        tabItems = config.TabItems;
        coursewares = config.Coursewares;
        coursewares2 = config.Coursewares2;
        affairs = config.Affairs;
        qingShuHelper = config.QingShuHelper;
        more = config.More;
    }

    /**
     * Returns a new array holding the same TabItem objects, so callers can reorder it without
     * changing the stored one; tabItems is null until an AppConfig is constructed.
     */
    public static TabItem[] getTabItems()
    {
        List<TabItem> rets = new ArrayList<TabItem>();
        for (int i = 0; i < tabItems.length; i++)
        {
            rets.add(tabItems[i]);
        }
        return rets.toArray(new TabItem[] {});
    }

    /**
     * Linear search returning the first entry whose Type equals type, skipping entries with a null
     * Type; returns null when none matches.
     */
    public static ImgTextBtnInfo findByType(ImgTextBtnInfo[] itbs, String type)
    {
        for (ImgTextBtnInfo i : itbs)
        {
            if (i.Type != null && i.Type.equals(type))
                return i;
        }
        return null;
    }
    
    /**
     * Config.xml获取器
     *
     */
    public interface ConfigXmlInputStreamGetter{
    	InputStream getConfigXmlInputStreamBySchoolType(Context context, App.SchoolType schoolType);
    }
}
