/*
 * Fetches a remote file with an HTTP GET into a local path, either line by line as text or as raw
 * bytes, and skips any target that already exists. Both methods create the parent directories and
 * an empty target before writing. On an IO failure each deletes only a target it created itself,
 * so a later call retries; errors are printed or ignored, never thrown. closeStream is the
 * null-tolerant closer also used by M3u8Util.
 */
package utils.main.player.streammediaplayer.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import utils.main.util.download.util.Encode;

/**
 * @ClassName: DownloadUtil
 * @Description: 下载工具类
 */
public abstract class DownloadUtil {
    /**
     * 下载小的文本文件，逐行读取后写入本地文件
     */
    public static void downloadFile(String downloadUrl, String absolutePath) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        File created = null;
        try {
            URL url;
            Encode encode = new Encode();
            // The request goes to the url returned by Encode.getUrl, not to the raw argument.
            String encodeUrl = encode.getUrl(downloadUrl);
            url = new URL(encodeUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            // Only the connect phase is limited, to 5000 ms; no read timeout is set.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Accept-Encoding", "identitiy");
            urlConnection.connect();
            InputStream in = urlConnection.getInputStream();
            File file = new File(absolutePath);
            // An existing file is kept as is and is never refetched.
            if (file.exists()) {
                System.out.println("exits");
                return;
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
                created = file;
            }
            // InputStreamReader here uses the platform default charset to decode the response.
            reader = new BufferedReader(new InputStreamReader(in));
            writer = new BufferedWriter(new FileWriter(file));
            // A line break is written before every line except the first, so lines are joined with
            // the platform separator and no trailing break is added.
            boolean first = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    first = false;
                } else {
                    writer.newLine();
                }
                writer.write(line);
                writer.flush();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // The writer is closed before deleting so no open handle remains; it may still be null
            // if the failure came before it was opened, which closeStream tolerates.
            if (created != null) {
                closeStream(writer);
                created.delete();
            }
        } finally {
            closeStream(reader);
            closeStream(writer);
        }

    }

    /**
     * 下载大文件，使用文件流下载
     */
    public static void downloadLargeFile(String downloadUrl, String absolutePath) {
        // Failures are swallowed; a partially written file is removed so that a later call can
        // fetch it again, since existing files are skipped.
        InputStream in = null;
        FileOutputStream out = null;
        File created = null;
        try {
            // Unlike downloadFile, the existence check runs before any connection is made.
            File file = new File(absolutePath);
            if (file.exists()) {
                return;
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
                created = file;
            }
            // The raw url is used here, without the Encode step of downloadFile.
            URL url = new URL(downloadUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Accept-Encoding", "identitiy");
            urlConnection.connect();
            in = urlConnection.getInputStream();
            // Copies in chunks of 64 KiB (65536 bytes).
            byte[] bytearray = new byte[1024 * 64];
            int len = -1;
            // Append mode writes into the empty file just created, so the result equals the
            // response body.
            out = new FileOutputStream(absolutePath, true);
            while ((len = in.read(bytearray)) != -1) {
                out.write(bytearray, 0, len);
            }

        } catch (Exception e) {
            // 下载失败时忽略
            if (created != null) {
                closeStream(out);
                created.delete();
            }
        } finally {
            closeStream(in);
            closeStream(out);
        }
    }

    /**
     * A null stream is ignored, and an IOException from close is swallowed.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }
}
