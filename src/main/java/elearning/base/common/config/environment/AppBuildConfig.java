/*
 * Loads the raw build_config XML with XStream and copies the settings of one environment into
 * static fields that the rest of the app reads. These statics keep their defaults until the
 * constructor has run, so it must be created before any of them is used.
 */
package elearning.base.common.config.environment;

import android.content.Context;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import elearning.base.common.config.environment.model.Build;
import elearning.base.common.config.environment.model.BuildConfig;

/**
 * 应用构建时参数的xml配置
 *
 */

public class AppBuildConfig {

    public static String URL_UFS ;//A1 基础数据

    public static String URL_COLLECTION ;//A3 基础数据

    public static String URL_QING_SHU_HELPER ;//A4

    /**
     * Appended to the three qsxt service URLs below; for example, a url_qsxt_common ending in
     * /api/ becomes /api/V4_6.
     */
    private static String URL_VERSION = "V4_6";

    public static String URL_INFOCENTER;

    public static String URL_LINE;

    public static String URL_QSXT_LINE;//直播

    public static String URL_QSXT_COMMON;//OSP等公用接口

    public static String URL_QSXT_TRAIN;//培训

    public static String URL_QSXT_DEGREE;// 学历课程

    /**
     * 是否是demo
     */
    public static boolean DEMO = false;

    public static boolean CAN_LOG = false;

    public static boolean LOGIN_INFO_DEFAULT = false;

    public static boolean LOGIN_INFO_EDITABLE = false;

    public static boolean isRelease = false;

    public AppBuildConfig(Context context) {
        XStream xstream = new XStream(new DomDriver());
        xstream.alias("build", Build.class);
        xstream.alias("buildConfig", BuildConfig.class);
        // Maps the id of each buildConfig element from an XML attribute rather than from a child
        // element.
        xstream.useAttributeFor("id", String.class);
        Build build = (Build) xstream.fromXML(context.getResources()
                .openRawResource(R.raw.build_config));

        // Only the entry whose id equals the environment field is applied. If none matches, every
        // static keeps its default, and if several match, the last one wins.
        for (BuildConfig buildConfig: build.buildConfigGroup) {
            if (buildConfig.id.equals(build.environment)) {

                // Only the prod environment counts as a release build.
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

                URL_QSXT_COMMON = buildConfig.url_qsxt_common + URL_VERSION;

                URL_QSXT_TRAIN =  buildConfig.url_qsxt_train + URL_VERSION;

                URL_QSXT_DEGREE =  buildConfig.url_qsxt_degree + URL_VERSION;
            }
        }

    }
}
