/*
 * Loads environment settings from the build_config raw XML resource into public static fields when
 * an instance is constructed. The XML's environment value picks which buildConfig entry supplies
 * the URLs and flags. Other classes such as UrlAddress read these statics afterwards, so
 * construction must come first.
 */
package elearning.common.config.environment;

import android.content.Context;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.XStream;

import elearning.common.config.environment.model.Build;
import elearning.common.config.environment.model.BuildConfig;

/**
 * 基本编译配置
 *
 */

public class AppBuildConfig
{
    public static String URL_UFS;
    public static String URL_COLLECTION;
    public static String URL_QING_SHU_HELPER;
    public static boolean DEMO = false;
    public static boolean CAN_LOG = false;
    public static boolean LOGIN_INFO_DEFAULT = false;
    public static boolean LOGIN_INFO_EDITABLE = false;
    public static String URL_INFOCENTER;
    public static String URL_LINE;
    public static String URL_QSXT_LINE;
    public static String URL_QSXT_TRAIN;
    public static String URL_QSXT_COMMON;
    public static String URL_QSXT_DEGREE;
    /** WHDX homework server; null keeps the address WHDX_HomeworkUrlHelper names. */
    public static String URL_WHDX;
    private static String URL_VERSION = "V4_6";
    public static boolean isRelease = false;

    public AppBuildConfig(Context context)
    {
        XStream xstream = new XStream();
        // XStream is limited to the two model types, and the aliases map the build and buildConfig
        // elements onto them, with id read as an attribute rather than a child element.
        xstream.allowTypes(new Class[] {Build.class, BuildConfig.class});
        xstream.alias("build", Build.class);
        xstream.alias("buildConfig", BuildConfig.class);
        xstream.useAttributeFor("id", String.class);
        Build build = (Build) xstream.fromXML(context.getResources().openRawResource(R.raw.build_config));

        for (BuildConfig buildConfig : build.buildConfigGroup)
        {
            // Every entry needs an id, since equals is called on it. If no entry matches, the
            // statics keep their defaults; if several match, the last one wins.
            if (buildConfig.id.equals(build.environment))
            {
                isRelease = buildConfig.id.equals("prod");
                URL_UFS = buildConfig.url_Ufs;
                URL_COLLECTION = buildConfig.url_Collection;
                URL_QING_SHU_HELPER = buildConfig.url_QingShuHelper;
                DEMO = buildConfig.demoInfo;
                CAN_LOG = buildConfig.canLog;
                LOGIN_INFO_EDITABLE = buildConfig.loginInfoEditable;
                LOGIN_INFO_DEFAULT = buildConfig.loginInfoDefault;
                URL_INFOCENTER = buildConfig.url_infocenter;
                URL_LINE = buildConfig.url_line;
                URL_QSXT_LINE = buildConfig.url_qsxt_line;
                // Three QSXT addresses get the version suffix appended; for example, a configured
                // base ending in /api/ becomes /api/V4_6.
                URL_QSXT_COMMON = buildConfig.url_qsxt_common + URL_VERSION;
                URL_QSXT_TRAIN = buildConfig.url_qsxt_train + URL_VERSION;
                URL_QSXT_DEGREE = buildConfig.url_qsxt_degree + URL_VERSION;
                URL_WHDX = buildConfig.url_whdx;
            }
        }
    }
}
