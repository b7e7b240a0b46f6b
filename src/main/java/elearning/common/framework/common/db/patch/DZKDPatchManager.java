/*
 * Keeps a per-course list of content-id patches in memory, read from a CSV that is refreshed from
 * a remote server into the app cache directory. init downloads first and then parses, so a newer
 * remote file replaces the cached copy before it is read. Parsing falls back to a copy bundled in
 * the app assets when no cached file exists. The remote Last-Modified header, stored in
 * GlobalCache, decides whether a download is skipped. init must run before getPatchsByCourseId
 * returns anything.
 */
package elearning.common.framework.common.db.patch;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.cache.GlobalCache;

/**
 * 课程内容id补丁配置管理
 */
public class DZKDPatchManager {

    private static final String FILE_NAME = "ContentIdMapping.csv";

    private static final String KEY_CACHE = "ContentIdMappingLastModifyTime";

    private static final String URL_PATCH = "http://patch-cdn.example/course/contentidmapping.csv";

    private Context context;

    private HashMap<String, List<DZKDPatch>> patchMap = null;

    /**
     * The Context given on the first call is the one kept; later arguments are ignored.
     */
    public static DZKDPatchManager instance = null;

    public static DZKDPatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new DZKDPatchManager(context);
        }
        return instance;
    }

    private DZKDPatchManager(Context context) {
        this.context = context;
    }

    public void init() {
        // Runs again on every call while the map is null or empty, so a failed load is retried on
        // the next init.
        if (patchMap == null || patchMap.isEmpty()) {
            downloadCacheFile();
            patchMap = loadPatch();
        }
    }

    public List<DZKDPatch> getPatchsByCourseId(String courseId) {
        // Null both before a successful load and for a course with no patch rows.
        return patchMap == null ? null : patchMap.get(courseId);
    }

    /**
     * 加载补丁数据到内存中，按课程id分组
     */
    private HashMap<String, List<DZKDPatch>> loadPatch() {
        HashMap<String, List<DZKDPatch>> map;
        File cacheFile = getCacheFile();
        // A second download attempt. If the file is still missing, because the download failed or
        // because the stored Last-Modified matched and it returned early, the asset copy is read.
        if (!cacheFile.exists()) {
            downloadCacheFile();
        }

        BufferedReader br = null;
        try {
            if (cacheFile.exists()) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));
            } else {
                br = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_NAME)));
            }
            String line = null;
            map = new HashMap<String, List<DZKDPatch>>();
            // Each line becomes one patch, grouped under its courseId in file order. A malformed
            // line throws, is caught below, and makes the whole load return null.
            while ((line = br.readLine()) != null) {
                DZKDPatch patch = new DZKDPatch(line);
                List<DZKDPatch> patchs = map.get(patch.courseId);
                if (patchs == null) {
                    patchs = new ArrayList<DZKDPatch>();
                    map.put(patch.courseId, patchs);
                }
                patchs.add(patch);
            }
            return map;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    private void downloadCacheFile() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(URL_PATCH);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String lastModifyTime = conn.getHeaderField("Last-Modified");
                // A missing header never matches, since equals(null) is false, so in that case the
                // file is always fetched.
                if (getCacheFileModifyTime().equals(lastModifyTime)) {
                    return;
                }

                // The body goes to a separate temp file and replaces the cache file only after it
                // is fully read, so an interrupted transfer leaves the previous cache in place.
                getDownloadTempFile().delete();
                FileOutputStream fos = new FileOutputStream(getDownloadTempFile(), false);
                InputStream is = conn.getInputStream();
                byte[] bb = new byte[64 * 1024];
                int len;
                while ((len = is.read(bb)) != -1) {
                    fos.write(bb, 0, len);
                }

                getCacheFile().delete();
                // The timestamp is stored only when the rename succeeds, so a failed rename causes
                // another download next time.
                if (getDownloadTempFile().renameTo(getCacheFile())) {
                    saveCacheFileModifyTime(lastModifyTime);
                }
                getDownloadTempFile().delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    private File getCacheFile() {
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + FILE_NAME);
    }

    private File getDownloadTempFile() {
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + FILE_NAME + "temp");
    }

    private String getCacheFileModifyTime() {
        return GlobalCache.getString(KEY_CACHE, "");
    }

    private void saveCacheFileModifyTime(String lastModifyTime) {
        GlobalCache.cacheString(KEY_CACHE, lastModifyTime);
    }

}
