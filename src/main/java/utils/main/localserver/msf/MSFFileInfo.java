/*
 * Locates one entry stored inside an msf container; MSFInfoManager.load fills in index, offset,
 * length and path.
 */
package utils.main.localserver.msf;

public class MSFFileInfo {
    public long index;//absolute position within the msf file
    public long offset;//offset within the msf file data area
    public long length;//file length
    public String path;
    public String parentPath;
}
