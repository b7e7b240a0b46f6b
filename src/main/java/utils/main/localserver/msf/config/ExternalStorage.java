/*
 * Finds storage mount points on an Android device and scans them for course files, sorting the
 * hits into path lists under the KEY_ constants. getMounts gathers candidate directories from
 * /proc/mounts, /system/etc/vold.fstab and StorageManager's getVolumePaths, and addToMounts
 * filters and deduplicates them. getPathsMap walks those mounts a few levels deep through
 * filterPaths. Both results stay cached in the single shared instance until notifyMountChanged
 * clears them. savePath, getPath and getCachePathsMap keep chosen paths separately, through
 * UserReqCache under the TAG group.
 */
package utils.main.localserver.msf.config;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import utils.main.util.cache.UserReqCache;

public class ExternalStorage {
    private static final String TAG = "ExternalStorage";
    private static ExternalStorage externalStorage;
    /**
     * Maps each KEY_ constant to the file paths found for it; filled by filterPaths through
     * addToMap.
     */
    private HashMap<String, List<String>> pathsMap = new HashMap<>();
    private List<File> mounts = new ArrayList<>();
    /**
     * Set once pathsMap has been filled, so later getPathsMap calls skip the scan.
     */
    private boolean flag = false;
    private Context context;

    public static final String KEY_MSF = "MSF";
    public static final String KEY_MSF_ELEARNING = "MSF_ELEARNING";
    public static final String KEY_RES_ELEARNING = "RES_ELEARNING";
    public static final String KEY_XNJD_ELEARNING = "XNJD_ELEARNING";

    private ExternalStorage(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their Context and return the instance built with the first one, until
     * destory drops it; that stored Context is the one used for the StorageManager lookup.
     */
    public static ExternalStorage getInstance(Context context) {
        if (externalStorage == null) {
            externalStorage = new ExternalStorage(context);
        }
        return externalStorage;
    }

    public void destory() {
        externalStorage = null;
    }

    /**
     * Clearing both caches makes the next getPathsMap call re-read the mounts and rescan them.
     */
    public void notifyMountChanged() {
        pathsMap.clear();
        mounts.clear();
        flag = false;
    }

    public Map<String, ?> getCachePathsMap() {
        return UserReqCache.getAll(TAG);
    }

    public HashMap<String, List<String>> getPathsMap() {
        if (!flag) {
            // Depth 2 covers the mount roots, their children and their grandchildren:
            // /sdcard/a.msf and /sdcard/X/a.msf are found, but /sdcard/X/Y/a.msf is not.
            filterPaths(getMounts().toArray(new File[mounts.size()]), 2);
            flag = true;
            Iterator<String> iterator = pathsMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<String> paths = pathsMap.get(key);
                if (paths != null) {
                    for (String path : paths) {
                        // Each path found is logged at error level, once per scan.
                        Log.e(key, path);
                    }
                }
            }
        }
        return pathsMap;
    }

    public List<File> getMounts() {
        // Sources are added in this order, so the earlier source wins when two paths resolve to
        // the same directory. The primary external storage directory is used only when no source
        // gives a usable mount.
        if (mounts.size() == 0) {
            addToMounts(readMountsFile());
            addToMounts(readVoldFile());
            addToMounts(readSystemMethod(context));
            if (mounts.size() == 0) {
                mounts.add(Environment.getExternalStorageDirectory());
            }
        }
        return mounts;
    }

    public void savePath(String key, String path) {
        UserReqCache.put(TAG, key, path);
    }

    public String getPath(String key) {
        return UserReqCache.get(TAG, key, "");
    }

    private void filterPaths(File[] files, int deep) {
        if (files == null || files.length == 0 || deep < 0) {
            return;
        }
        for (File file : files) {
            // Files or folders named tencent, in any letter case, are skipped together with
            // everything under them.
            if (file.getName().toLowerCase(Locale.ENGLISH).equals("tencent")) {
                continue;
            }
            if (file.isFile()) {
                String name = file.getName();
                // The .msf test is case-sensitive, unlike the ELearning.xml name test.
                if (name.endsWith(".msf")) {
                    addToMap(KEY_MSF, file.getPath());
                } else if (name.equalsIgnoreCase("ELearning.xml")) {
                    String folderName = file.getParentFile().getName();
                    // An ELearning.xml inside XNJDDE or QingShuPAD stops the scan of that folder's
                    // remaining entries; one found anywhere else is recorded and the scan goes on.
                    if (folderName.equals("XNJDDE")) {
                        addToMap(KEY_XNJD_ELEARNING, file.getPath());
                        break;
                    } else if (folderName.equals("QingShuPAD")) {
                        addToMap(KEY_RES_ELEARNING, file.getPath());
                        break;
                    } else {
                        addToMap(KEY_MSF_ELEARNING, file.getPath());
                    }
                }
            } else {
                // listFiles returns null for a directory it cannot read; the null check at the top
                // of filterPaths absorbs that.
                File[] dirFiles = file.listFiles();
                filterPaths(dirFiles, deep - 1);
            }
        }
    }

    private void addToMap(String key, String path) {
        List<String> temp = pathsMap.get(key);
        if (temp == null) {
            temp = new ArrayList<>();
            pathsMap.put(key, temp);
        }
        temp.add(path);
    }

    /**
     * 添加到系统挂载点
     */
    private final void addToMounts(List<String> newPathList) {
        for (String newPath : newPathList) {
            File findFile = new File(newPath);
            // Paths that are missing, are not directories, or report zero total space are skipped.
            if (mounts.contains(newPath) || !findFile.exists() || !findFile.isDirectory() || findFile.getTotalSpace() == 0) {
                continue;
            }
            // Canonical paths are compared, so another path to an already added mount is not added
            // twice; if canonicalization fails, that one comparison is skipped.
            boolean hasSameFile = false;
            for (File file : mounts) {
                try {
                    if (file.getCanonicalFile().equals(findFile.getCanonicalFile())) {
                        hasSameFile = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!hasSameFile) {
                Log.e("mount", newPath);
                mounts.add(findFile);
            }
        }
    }

    /**
     * @description 直接读取 /proc/mounts文件来获得 SDCard 挂载到的目录
     */
    private final List<String> readMountsFile() {
        List<String> paths = new ArrayList<>();
        // Read errors are printed, and the paths gathered so far are returned.
        try {
            File file = new File("/proc/mounts");
            Scanner scanner = new Scanner(file);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                // Only lines for vold-managed block devices count; the second space-separated
                // field is the mount point, so "/dev/block/vold/179:1 /mnt/sdcard vfat ..." gives
                // /mnt/sdcard.
                if (line.startsWith("/dev/block/vold/")) {
                    String path = line.split(" ")[1];
                    paths.add(path);
                }
            }
            return paths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * @description 直接读取 /system/etc/vold.fstab 文件来获得 SDCard 挂载到的目录
     */
    private final List<String> readVoldFile() {
        List<String> paths = new ArrayList<>();
        try {
            File file = new File("/system/etc/vold.fstab");
            Scanner scanner = new Scanner(file);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount")) {
                    // The third field is the mount point, cut at the first colon, so "dev_mount
                    // sdcard /mnt/sdcard:auto" gives /mnt/sdcard.
                    String path = line.split(" ")[2];
                    if (path.contains(":")) {
                        int i = path.indexOf(":");
                        path = path.substring(0, i);
                    }
                    paths.add(path);
                }
            }
            return paths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * @description 直接读取 SystemService：storage 反射 getVolumePaths 来获得 SDCard 挂载到的目录
     */
    private final List<String> readSystemMethod(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is called by reflection; if the method is missing or the call fails,
            // the list stays empty.
            String[] temp = (String[])sm.getClass().getMethod("getVolumePaths").invoke(sm);
            for (String path : temp) {
                paths.add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }
}
