/*
 * Builds collection-service endpoint URLs by appending fixed paths to the build-configured base
 * URL.
 */
package elearning.common.conn;

import elearning.common.config.environment.AppBuildConfig;

public class CollectionUrlHelper {
	public static String getBaseUrl(){
		return AppBuildConfig.URL_COLLECTION;
	}

	public static String getUserAddURL(){
		return getBaseUrl()+"/User/AddUser";
	}

	public static String getEventAddURL() {
		return getBaseUrl()+"/FeedBack/AddFeedBack";
	}
}
