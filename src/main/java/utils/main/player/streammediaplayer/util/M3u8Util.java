/*
 * Computes where a course's m3u8 files are stored under the video root, and builds the rewritten
 * playlist that routes its addresses through the local proxy. File names come from the url's last
 * segment, URL-decoded and reduced to a single name by toLocalName. prepare runs
 * M3u8File.checkFile on a new thread and then sends message 2 to the handler. genLocalFile reads
 * the downloaded playlist, rewrites each line, and on success has the M3u8File record the host it
 * used.
 */
package utils.main.player.streammediaplayer.util;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.streammediaplayer.model.M3u8File;

/**
 * @ClassName: M3u8Util
 * @Description: m3u8工具类
 */
public abstract class M3u8Util {

    private final static String ROOT_PATH = ResourceFactory.BASE_PATH_ON_SDCARD + "/video";

    /**
     * 计算本地m3u8文件的存储路径
     */
    public static String getAbsolutePath(String url, String courseId, String m3u8FileName) {
        url = url.substring(url.indexOf("http://") + 7);
        String absoluteUrl;
        String[] temp = url.split("/");

        if (temp == null) {
            return "";
        }
        int len = temp.length;
        StringBuffer sb = new StringBuffer();
        // getFolderPath does not read the url, so for course "42" and url ".../lesson%201.m3u8"
        // the result is ROOT_PATH/42/lesson 1/lesson 1.m3u8.
        sb.append(getFolderPath(url, courseId, m3u8FileName));
        sb.append("/");
        String fileName = temp[len - 1];
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        fileName = toLocalName(fileName);
        sb.append(fileName);
        absoluteUrl = sb.toString();
        return absoluteUrl;
    }

    /**
     * 取解码后名称的最后一段，作为单个文件名使用
     */
    private static String toLocalName(String name) {
        // File.getName keeps only the text after the last separator, so a decoded "../x" yields
        // "x"; "." and ".." become "_" so the name never points at the current or parent
        // directory.
        String single = new File(name).getName();
        if (single.equals(".") || single.equals("..")) {
            return "_";
        }
        return single;
    }

    public static String getFolderPath(String url, String courseId, String m3u8FileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(ROOT_PATH).append("/").append(courseId).append("/").append(m3u8FileName);
        return sb.toString();
    }

    /**
     * 启动线程判断并获取m3u8文件和本地m3u8文件
     */
    public static void prepare(final M3u8File file, final Handler handler) {
        // checkFile does network and file IO, so it runs on a new thread rather than the caller's.
        // Message 2 is sent once checkFile returns, even if the files were not produced, because
        // the download and the generation swallow their IO errors.
        new Thread() {
            public void run() {
                // 检查文件
                file.checkFile();
                // 准备完成，通知handler
                handler.sendEmptyMessage(2);
            }

            ;
        }.start();
    }

    /**
     * 获取m3u8文件名
     *
     * @return m3u8文件名称
     */
    public static String getFileName(String url) {
        String[] strs = url.split("/");
        int len = strs.length;
        String fileName = strs[len - 1];
        try {
            fileName = URLDecoder.decode(strs[len - 1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        fileName = toLocalName(fileName);
        // replace removes each ".m3u8" in the name, e.g. "lesson.m3u8" becomes "lesson".
        if (fileName.endsWith(".m3u8")) {
            fileName = fileName.replace(".m3u8", "");
        }
        return fileName;
    }

    /**
     * 根据m3u8文件生成本地m3u8文件
     */
    public static void genLocalFile(M3u8File file) {
        String filePath = file.getAbsolutePath();
        String localPath = file.getLocalPath();
        File localFile = new File(localPath);
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // Has no effect if the file exists; FileWriter below truncates it either way.
            localFile.createNewFile();
            reader = new BufferedReader(new FileReader(filePath));
            writer = new BufferedWriter(new FileWriter(localPath));
            // 拼接代理地址的基地址
            String baseUrl = file.getLocalHost() + "/";
            String line;
            while ((line = reader.readLine()) != null) {
                // 先把已有的本地代理地址还原成http://，再统一替换成当前的代理地址
                line = line.replaceFirst("http://127.0.0.1:\\d*/", "http://");
                line = line.replaceFirst("http://", baseUrl);
                writer.write(line);
                writer.newLine();
                writer.flush();
            }
            // 若正常生成本地文件则更新缓存中记录的最后一次使用的本地域名
            file.refreshLocalHost();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DownloadUtil.closeStream(writer);
            DownloadUtil.closeStream(reader);
        }

    }
}
