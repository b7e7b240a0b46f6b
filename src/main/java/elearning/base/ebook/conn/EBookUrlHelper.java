/*
 * Builds the e-book service endpoint URLs by appending fixed paths to the configured UFS base URL.
 */
package elearning.base.ebook.conn;

import elearning.common.config.environment.AppBuildConfig;

public class EBookUrlHelper {

    public static String baseUrl() {
        return AppBuildConfig.URL_UFS;
    }

    public static String getCXKey() {
        return baseUrl() + "/Device/GetCXKey";
    }

    public static String getEBookByCourseId() {
        return baseUrl() + "/EBook/GetCXEBook";
    }
}
