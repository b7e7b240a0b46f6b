/*
 * Holds the parsed header of an msf container: the JSON list length, the container path and one
 * entry per listed file.
 */
package utils.main.localserver.msf;

import java.util.ArrayList;
import java.util.List;

public class MSFInfo {
    public static final int FILE_LENGTH_INFO_SIZE = 8;
    public static final int CHECKIN_INFO_SIZE = 4;//头部字节, 记录文件列表json字节的长度

    public int fileListBytesLength;
    public String path;
    public List<MSFFileInfo> fileList = new ArrayList<MSFFileInfo>();

    /**
     * Counts the bytes that come before the data area. With a 100-byte list this is 4 + 8 + 100 =
     * 112.
     */
    public int getPrefixLenght() {
        return CHECKIN_INFO_SIZE + FILE_LENGTH_INFO_SIZE + fileListBytesLength;
    }

    /**
     * Drops one leading slash and matches case-insensitively; the first match wins, and null means
     * there is no such entry.
     */
    public MSFFileInfo findFileInfoByPath(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        MSFFileInfo info;
        for (int i = 0; i < fileList.size(); i++) {
            info = fileList.get(i);
            if (info.path.equalsIgnoreCase(path)) {
                return info;
            }
        }
        return null;
    }
}
