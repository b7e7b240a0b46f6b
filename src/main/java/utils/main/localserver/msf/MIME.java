/*
 * Delegates to NanoHTTPD, which picks a MIME type from the extension at the end of the path.
 */
package utils.main.localserver.msf;

import fi.iki.elonen.NanoHTTPD;

/**
 * <p>按文件扩展名取MIME类型</p>
 *
 * @ClassName MIME
 */
public class MIME {

    public static String getMimeTypeByPath(String uri) {
        return NanoHTTPD.getMimeTypeForFile(uri);
    }
}
