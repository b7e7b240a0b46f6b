/*
 * Serves a remote HLS playlist or segment from a local copy. The request path becomes a remote
 * URL, which is mapped to a local file for the current course and playlist. That file is
 * downloaded only if absent, then returned whole from memory. MSFServer.serve calls resp for paths
 * ending in .ts or .txt.
 */
package utils.main.localserver.msf;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;
import utils.main.player.streammediaplayer.model.CurrentVedio;
import utils.main.player.streammediaplayer.util.DownloadUtil;
import utils.main.player.streammediaplayer.util.M3u8Util;

/**
 * <p>取ts m3u8流文件</p>
 *
 * @ClassName HlsManager
 */
public class HlsManager {

    public NanoHTTPD.Response resp(String uri) {
        String url = "http:/" + uri;
        NanoHTTPD.Response response;
        String localPath = M3u8Util.getAbsolutePath(url, CurrentVedio.getCurCourseId(), CurrentVedio.getCurM3u8Name());
        File file = new File(localPath);
        if (!file.exists()) {
            // Segments go through downloadLargeFile and everything else through downloadFile; an
            // existing local file is reused on later requests.
            if (uri.endsWith(".ts")) {
                DownloadUtil.downloadLargeFile(url, localPath);
            } else {
                DownloadUtil.downloadFile(url, localPath);
            }
        }
        InputStream is = null;
        BufferedInputStream bais = null;
        int size = 0;
        try {
            is = new FileInputStream(localPath);
            // The whole file is read into one buffer sized to its length. If opening fails, bais
            // stays null and size 0 goes into the response.
            byte[] tempBytes = new byte[(int) new File(localPath).length()];
            is.read(tempBytes);
            size = tempBytes == null ? 0 : tempBytes.length;
            bais = new BufferedInputStream(new ByteArrayInputStream(tempBytes));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DownloadUtil.closeStream(is);
        }
        response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, MIME.getMimeTypeByPath(uri), bais, size);
        response.addHeader("Content-Length", "" + size);
        // The headers always describe the full file from byte 0; for example, size 5000 gives
        // Content-Range bytes 0-4999/5000.
        response.addHeader("Content-Range", "bytes " + 0 + "-" + (size - 1) + "/" + size);
        response.addHeader("range", "bytes=" + 0 + "-" + size);
        response.addHeader("Accept-Ranges", "bytes");
        System.out.println("return response:size = " + size);
        return response;
    }
}
