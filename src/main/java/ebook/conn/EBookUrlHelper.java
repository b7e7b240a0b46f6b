/*
 * Builds the e-book service endpoint addresses by appending a fixed path to the configured base
 * address.
 */
package ebook.conn;

import elearning.base.common.config.environment.AppBuildConfig;

public class EBookUrlHelper {
    public static String baseUrl() {
        // Every endpoint below is built on this address.
        return AppBuildConfig.URL_UFS;
    }

    /**
     * 获取CXKey的接口地址
     */
    public static String getCXKey() {
        return baseUrl() + "/Device/GetCXKey";
    }

    /**
     * 根据课程id获取电子书列表
     */
    public static String getEBookByCourseId() {
        return baseUrl() + "/EBook/GetCXEBook";
    }
}
