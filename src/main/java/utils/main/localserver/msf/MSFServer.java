/*
 * A local HTTP server bound to the loopback address that streams files from inside msf containers
 * or straight from disk. serve sends .ts and .txt paths to HlsManager. Other paths go through
 * initFSFile, which splits the path at .msf, loads and caches the container's Course in map, and
 * finds the entry in its file system. serve then reads the requested byte range, starting from the
 * entry's index, into memory.
 */
package utils.main.localserver.msf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.CourseManager;
import utils.main.localserver.msf.config.FSDir;
import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;

public class MSFServer extends NanoHTTPD {
    /**
     * Spans above this (20 MiB) are cut down unless the request carries a getType header.
     */
    public static final int MAX_LENGTH = 1024 * 1024 * 20;

    /**
     * Chunk size (5 MiB) sent in place of an over-long span.
     */
    public static final int MAX_SIZE_STREAM_RETURN = 1024 * 1024 * 5;

    /**
     * Keys are container paths up to and including .msf, as built by initFSFile.
     */
    public HashMap<String, Course> map = new HashMap<String, Course>();// <srcfilePath, Course>

    public int myPort;

    public MSFServer(int port) {
        super("127.0.0.1", port);
        myPort = port;
    }

    @Override
    public void start() throws IOException {
        super.start();
        // Re-read after binding so that a constructor port of 0 is replaced by the port actually
        // chosen; getHost relies on this.
        myPort = getListeningPort();
    }

    public String getHost() {
        return "http://127.0.0.1:" + myPort;
    }

    /**
     * Loads on a cache miss. A failed load is not cached, so it is tried again on the next
     * request.
     */
    public Course getCourseFromMap(String path) {
        if (map.containsKey(path)) {
            return map.get(path);
        } else {
            return initCourseToMap(path);
        }
    }

    /**
     * <p>解析并缓存Course所有目录</p>
     *
     * @methodName: initCourseToMap
     */
    public Course initCourseToMap(String path) {
        // On success the Course is cached and its local data is then built from the Resource. On
        // failure any old entry for this path is removed.
        Course course = CourseManager.load(path);
        if (course != null) {
            map.put(path, course);
            Resource res = ResourceFactory.initPath(course, path);
            course.setLocalDataFromResource(res);
        } else {
            map.remove(path);
        }
        return course;
    }

    /**
     * <p>从map中移除Course</p>
     *
     * @methodName: removeCourseFromMap
     */
    public void removeCourseFromMap(String courseName) {
        map.remove(courseName);
    }


    /**
     * Percent-encodes only runs of characters in U+4E00 to U+9FA5, using the platform default
     * charset; slashes and all other characters are kept as they are.
     */
    public static String encode(String str) {
        String zhPattern = "[\u4e00-\u9fa5]+";
        Pattern p = Pattern.compile(zhPattern);
        Matcher m = p.matcher(str);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, URLEncoder.encode(m.group(0)));
        }
        m.appendTail(b);
        return b.toString();
    }

    public FSFile initFSFile(String uri) {
        FSFile fsFlie = null;
        Course course = null;
        String path = "";
        if (uri.contains(".msf")) {
            // path keeps everything up to the first .msf inclusive, so /sd/c.msf/v/1.mp4 gives
            // container /sd/c.msf and, after the replace below, entry v/1.mp4.
            path = uri.substring(0, uri.indexOf(".msf") + ".msf".length());
            course = getCourseFromMap(path);
        }
        FSDir fileSystem = course == null ? null : course.fileSystem;
        if (fileSystem != null) {
            fsFlie = fileSystem.findFileByPath(uri.replace(path + "/", ""));
            // Entry bytes live in the container file, so absolutePath points at the container
            // while index locates the entry in it.
            if (fsFlie != null)
                fsFlie.absolutePath = course.absolutePath;
        }

        // Without a container entry, the uri is tried as a plain file path that is read from its
        // start, so index and offset are 0.
        if (fsFlie == null) {
            File file = new File(uri);
            if (file.exists()) {
                fsFlie = new FSFile();
                fsFlie.absolutePath = uri;
                fsFlie.path = uri;
                fsFlie.length = file.length();
                fsFlie.offset = 0;
                fsFlie.index = 0;
            }
        }
        return fsFlie;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms,
                          Map<String, String> files) {
        System.out.println(method + " '" + getHost() + uri + "' ");
        Response response = null;
        try {
            if (uri != null && (uri.endsWith(".ts") || uri.endsWith(".txt"))) {
                response = new HlsManager().resp(uri);
            } else {
                FSFile fsFlie = initFSFile(uri);

                FileInputStream is = new FileInputStream(fsFlie.absolutePath);
                long start = 0, end = fsFlie.length;
                if (header.containsKey("range")) {
                    String range = header.get("range").replace("bytes=", "");
                    // An open range is completed to the last byte: bytes=100- on a 1000-byte entry
                    // becomes 100-999, giving start 100 and end 1000.
                    if (range.endsWith("-")) {
                        range = range + "" + (fsFlie.length - 1);//补全开放区间, 如bytes=0-
                    }
                    String[] ranges = range.split("-");
                    start = Integer.parseInt(ranges[0]);
                    // HTTP ranges hold their last byte; end is exclusive here
                    end = Integer.parseInt(ranges[1]) + 1;
                }
                // For a 100 MiB entry with no range, end 104857600 exceeds MAX_LENGTH, so end
                // becomes 5242880 and the reply is 206.
                if (!header.containsKey("getType") && (end - start) > MAX_LENGTH) {
                    //如果不是获取视频长度，且要取的流大于MAX_LENGTH，
                    //取下一个MAX_SIZE_STREAM_RETURN
                    end = start + MAX_SIZE_STREAM_RETURN;
                    if (end > fsFlie.length) {
                        end = fsFlie.length;
                    }
                }
                byte[] tempBytes = new byte[(int) (end - start)];
                // Skipping index + start puts the stream at the requested byte inside the
                // container, or inside the plain file where index is 0.
                is.skip(fsFlie.index + start);
                is.read(tempBytes);
                is.close();
                ByteArrayInputStream bais = new ByteArrayInputStream(tempBytes);
                String type = MIME.getMimeTypeByPath(uri);
                // Any reply that is not the whole entry is sent as 206 Partial Content.
                if (start != 0 || end < fsFlie.length) {
                    response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, type, bais, tempBytes.length);
                } else {
                    response = newFixedLengthResponse(Response.Status.OK, type, bais, tempBytes.length);
                }
                response.addHeader("Content-Length", "" + tempBytes.length);
                // end is exclusive, so the last byte reported in the header is end - 1.
                response.addHeader("Content-Range", "bytes " + (start) + "-" + (end == 0 ? (fsFlie.length - 1) : end - 1) + "/" + fsFlie.length);
                response.addHeader("range", "bytes=" + start + "-" + (end == 0 ? "" : end));
                response.addHeader("Accept-Ranges", "bytes");
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns a null response.
            e.printStackTrace();
        }
        return response;
    }
}
