/*
 * Sets up the application process at start: onCreate fills the static HDD_INFO and UNIQUE_ID
 * values, makes sure the home folder exists, starts a background thread that extracts bundled
 * resource archives, and registers the scholarship callback and book download handler. Extraction
 * runs when the resources or skin_res folder is missing or the stored version is behind. The
 * static init method fills ConstantModule's action names, user directory and content URIs from the
 * package name and home folder. The version check and the extraction thread share the version file
 * under the resources folder and the unzipFailed flag.
 */
package com.zenlevex.lib.sdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.elnoren.ReaderApplication;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.core.ResourceHelper;
import com.elnoren.util.ConstantModule;
import com.gartetor.scholarship.ScholarshipManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

import unnamed.AppConstants;

public class BaseRoboApplication extends ReaderApplication implements Thread.UncaughtExceptionHandler {
    /**
     * Puts the device model, the SDK level and the release, comma-separated inside parentheses,
     * after a fixed client tag; Build.VERSION.SDK is the API level as a string.
     */
    public static final String USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.2(" + Build.MODEL + ","
            + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + ")";
    /**
     * Random nonzero per-install value from getHDDInfo, set in onCreate; FanzhoulibModule binds it
     * as the constant named HDDINFO.
     */
    public static int HDD_INFO;
    /**
     * Decimal hash string from getDeviceUniqueId; FanzhoulibModule binds it as the constant named
     * uniqueId.
     */
    public static String UNIQUE_ID;
    /**
     * Each unzip call clears it first and sets it on an I/O failure; the extraction thread checks
     * it before stamping the resource version.
     */
    private volatile boolean unzipFailed;

    @Override
    public void onCreate() {
        super.onCreate();
        CookieSyncManager.createInstance(this);

        // Runs first so HDD_INFO and UNIQUE_ID hold values before anything reads them;
        // FanzhoulibModule captures both statics as constants when it is configured.
        initModulesGlobalVariables();
        // The home folder must exist before extraction writes into it, because unzip only creates
        // a single directory level.
        initHomeFolder();
        // Returns at once, because the archives are extracted on a separate thread, so files under
        // the home folder may not exist yet when onCreate finishes.
        unZipFontFile();

        ScholarshipManager scholarshipManager = ScholarshipManager.getInstance();
        scholarshipManager.setScholarshipActionCallback(new ResourceCallbackImpl(this));
        BookShelfManager.getInstance().setBookDownloadHandler(new BookDownloadHandler());
    }

    /**
     * Must run after ConstantModule.packageName and homeFolder are set, since every action name,
     * USER_ROOT_DIR and URI here is derived from them.
     */
    public static void init() {
        ConstantModule.provider_package_name = ConstantModule.packageName + ".dao";
        ConstantModule.isLibrary = false;
        ConstantModule.USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.6";
        ConstantModule.SS_VER = "android2.2_ZENLEVEX/4.0.0.0001";
        ConstantModule.oneUserDb = true;
        ConstantModule.BookShelfAction = ConstantModule.packageName + ".BookShelf";
        AppConstants.resourceActivityAction = ConstantModule.packageName + ".ResourceActivity";
        ConstantModule.ReaderExAction = ConstantModule.packageName + ".ReaderEx";
        ConstantModule.USER_ROOT_DIR = ConstantModule.homeFolder.getAbsolutePath() + "/Users/";
        ConstantModule.BOOK_DOWNLOADED_ACTION = ConstantModule.packageName + ".bookdetail.downloaded";
        ConstantModule.PathRequestActivityAction = ConstantModule.packageName + ".PathRequestActivity";
        ConstantModule.HttpServerAction = ConstantModule.packageName + ".HttpAsyncService";
        ConstantModule.BookDownloadManagerAction = ConstantModule.packageName + ".ZenlevexBookDownloadManager";

        ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/bookpath");
        ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/books");
        ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/book/");

        ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/simple/books");
        ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/simple/book/");

        ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/books");
        ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/book/");

    }

    private void initHomeFolder() {
        if (!ConstantModule.homeFolder.exists()) {
            ConstantModule.homeFolder.mkdirs();
        }

        // .nomedia is the Android marker that tells the media scanner to skip this folder and
        // everything under it.
        File to = new File(ConstantModule.homeFolder, ".nomedia");

        if (!to.exists()) {
            try {
                // A failure is only logged; startup continues without the marker.
                to.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initModulesGlobalVariables() {
        HDD_INFO = getHDDInfo();
        UNIQUE_ID = getDeviceUniqueId();
    }

    /**
     * Picks the Wi-Fi MAC address when it is non-null and non-empty, otherwise the telephony
     * device id, and an empty string when that is null too; the result is String.hashCode of the
     * chosen value written as a signed decimal.
     */
    public String getDeviceUniqueId() {
        String macAddress = getLocalMacAddress();
        // The true branch is empty: a usable MAC address is kept as is.
        if (macAddress != null && macAddress.length() > 0)
            ;
        else {
            macAddress = getTelephonyDeviceId();
        }
        if (macAddress == null) {
            macAddress = "";
        }

        return Integer.toString(macAddress.hashCode());
    }

    /**
     * Returns a random nonzero int that is kept in the "zenlevex" preferences. Zero means "not yet
     * generated", so the loop redraws until it gets a nonzero value, and the value stays stable
     * across launches.
     */
    private int getHDDInfo() {

        SharedPreferences preferences = getSharedPreferences("zenlevex", MODE_PRIVATE);
        int HDDINFO = preferences.getInt("HDDINFO", 0);
        if (HDDINFO == 0) {
            Random r = new Random(System.nanoTime());

            while (HDDINFO == 0) {
                HDDINFO = r.nextInt();
            }
            // commit writes synchronously, so the value is stored before it is returned and the
            // next launch reads the same number.
            preferences.edit().putInt("HDDINFO", HDDINFO).commit();
        }
        return HDDINFO;

    }

    /**
     * Returns "" when the Wi-Fi service or its connection info is unavailable; getMacAddress
     * itself may yield null, which getDeviceUniqueId also handles.
     */
    private String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
        String macAddress = "";
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    private String getTelephonyDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        return id;
    }

    /**
     * Writes the message in the platform default charset, replacing any existing file; returns 0
     * on success and -1 when any exception is caught and logged.
     */
    public int writeFileSdcard(String fileName, String message) {

        int stts = -1;

        try {

            FileOutputStream fout = new FileOutputStream(fileName);
            byte[] bytes = message.getBytes();

            fout.write(bytes);
            fout.close();
            stts = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stts;

    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; returns
     * "" if opening or reading throws.
     */
    public String readFileSdcard(String fileName) {

        String res = "";

        try {
            FileInputStream fin = new FileInputStream(fileName);

            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);

            res = EncodingUtils.getString(buffer, "UTF-8");

            fin.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;

    }

    /**
     * After the base class exits, stops each service whose class name is in serviceNamePool; a
     * name that does not resolve to a class is logged and skipped so the rest still stop.
     */
    @Override
    public void exit() {
        super.exit();
        for (String serviceName : serviceNamePool) {
            try {
                stopService(new Intent(this, Class.forName(serviceName)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs the throwable, then kills this process by its own pid, with System.exit(1) after
        // it.
        Log.e("GarteTorRoboApplication", "error:", ex);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void unZipFontFile() {
        // Extraction only happens when external storage is mounted; otherwise no thread starts.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            Thread thread = null;

            final File configFileDir = new File(ConstantModule.homeFolder, "resources");
            File skinFileDir = new File(ConstantModule.homeFolder, "skin_res");

            // The bundled version is the string resource resources_version parsed as an int.
            final int newVersion = Integer.valueOf(getResources().getString(
                    ResourceHelper.getResourceId(getContext(), "string", "resources_version")));
            int localVer = 0;

            if (configFileDir.exists() && configFileDir.isDirectory()) {

                localVer = getLocalResVersion(configFileDir.getAbsolutePath());

            }

            // Returns only if both folders exist and the stored version is at least the bundled
            // one; with bundled 5, stored 5 returns here, while stored 4 or a missing skin_res
            // folder extracts both archives again.
            if (configFileDir.exists() && configFileDir.isDirectory() && skinFileDir.exists()
                    && skinFileDir.isDirectory() && localVer >= newVersion)
                return;

            thread = new Thread() {
                @Override
                public void run() {
                    InputStream dataSource = BaseRoboApplication.this.getResources().openRawResource(
                            ResourceHelper.getResourceId(BaseRoboApplication.getContext(), "raw", "resources"));
                    if (dataSource != null) {
                        unzip(dataSource, ConstantModule.homeFolder.getAbsolutePath());
                        // The version is stamped only after the resources archive extracted
                        // without an I/O error, so a failed run leaves the old version and is
                        // retried on the next launch.
                        if (!unzipFailed) {
                            setLocalResVersion(configFileDir.getAbsolutePath(), newVersion);
                        }
                    }

                    // Runs on every extraction, after the stamp and whether or not the resources
                    // archive succeeded; it calls unzip again, which resets unzipFailed.
                    copyDefaultReadBk();

                }
            };
            thread.start();
        }
    }

    /**
     * Creates an empty version file when none exists, then parses its contents; an empty file
     * yields 0, so a folder without a recorded version compares as version 0.
     */
    private int getLocalResVersion(String resDir) {

        int rtVer = 0;

        String conDir = resDir + "/version";

        File configFile = new File(resDir, "version");
        if (!configFile.exists() || !configFile.isFile()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (configFile.exists() && configFile.isFile()) {

            String sVer = readFileSdcard(conDir);

            if (!sVer.equals("")) {

                rtVer = Integer.valueOf(sVer);

            } else {
                rtVer = 0;
            }

        }

        return rtVer;

    }

    /**
     * Extracts the zip stream entry by entry under outputDirectory, making folders for directory
     * entries and copying file entries in 1024-byte chunks. Parent folders are not created for
     * file entries, so a file extracts only if its folder already exists or its directory entry
     * came earlier. A FileNotFoundException or IOException ends the loop and sets unzipFailed.
     */
    private void unzip(InputStream zipFileName, String outputDirectory) {
        unzipFailed = false;
        try {
            ZipInputStream in = new ZipInputStream(zipFileName);

            File file = new File(outputDirectory);

            if (!file.exists()) {
                file.mkdir();
            }

            ZipEntry entry = in.getNextEntry();

            while (entry != null) {
                if (!entry.isDirectory()) {
                    File file1 = new File(outputDirectory + File.separator + entry.getName());

                    file1.createNewFile();

                    FileOutputStream out = new FileOutputStream(file1);

                    byte[] buffer = new byte[1024];

                    int len;

                    while (true) {
                        len = in.read(buffer);
                        if (len == -1)
                            break;
                        out.write(buffer, 0, len);
                    }
                    out.close();
                } else {
                    String name = entry.getName();

                    // strip the trailing separator of the directory entry
                    name = name.substring(0, name.length() - 1);

                    File file1 = new File(outputDirectory + File.separator + name);

                    file1.mkdir();
                }

                entry = in.getNextEntry();
            }

            in.close();
        } catch (FileNotFoundException e) {
            unzipFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            unzipFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Ensures the version file exists and writes newVer as decimal text; when the file is present
     * it returns writeFileSdcard's status, 0 on success or -1 on failure.
     */
    private int setLocalResVersion(String resDir, int newVer) {

        int rtVer = 0;

        String conDir = resDir + "/version";

        File configFile = new File(resDir, "version");
        if (!configFile.exists() || !configFile.isFile()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (configFile.exists() && configFile.isFile()) {

            rtVer = writeFileSdcard(conDir, String.valueOf(newVer));

        }

        return rtVer;

    }

    /**
     * Extracts the raw skin_res archive into the home folder, on the extraction thread after the
     * resources archive.
     */
    private void copyDefaultReadBk() {
        InputStream dataSource = getResources().openRawResource(
                ResourceHelper.getResourceId(BaseRoboApplication.getContext(), "raw", "skin_res"));
        if (dataSource != null) {

            unzip(dataSource, ConstantModule.homeFolder.getAbsolutePath());

        }
    }
}
