/*
 * Process-wide mutable statics with no synchronization; every field is null or false until set,
 * except isLibrary, which starts true, so code reading them must run after the host has filled
 * them.
 */
package com.elnoren.util;

import android.net.Uri;

import java.io.File;

/**
 * Settings of the reader library that the host application fills at start-up (package name,
 * home folder) and that BaseRoboApplication.init derives from them: actions, provider URIs,
 * user-agent strings.
 */
public class ConstantModule {
	public static String packageName;
	public static File homeFolder;
	public static String provider_package_name;
	public static boolean isLibrary = true;
	public static String USER_AGENT;
	public static String SS_VER;
	public static boolean oneUserDb;
	public static String USER_ROOT_DIR;

	public static String BookShelfAction;
	public static String ReaderExAction;
	public static String BOOK_DOWNLOADED_ACTION;
	public static String PathRequestActivityAction;
	public static String HttpServerAction;
	public static String BookDownloadManagerAction;
	public static String BookUploadManagerAction;
	public static String HostActivityAction;
	/** Set by a host that can share books; empty means no sharing. */
	public static String bookShareAction;
	/**
	 * Set apart from bookShareAction; nothing here keeps the two in step.
	 */
	public static boolean supportBookShare;

	public static Uri BooksProviderModel_BOOK_BY_PATH_URI;
	public static Uri BooksProviderModel_ALL_BOOKS_URI;
	public static Uri BooksProviderModel_BOOK_BY_ID_URI;
	public static Uri ShlefProviderModel_ALL_BOOKS_URI_S;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI_S;
	public static Uri ShlefProviderModel_ALL_BOOKS_URI;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI;
}
