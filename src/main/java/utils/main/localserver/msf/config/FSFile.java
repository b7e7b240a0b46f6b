/*
 * One entry of a course file tree: its id, path, display name, and where its bytes lie in the
 * packed file.
 */
package utils.main.localserver.msf.config;

public class FSFile {
    /**
     * 文件ID
     */
    public String id;
    /**
     * 文件状于根目录的路径
     */
    public String path;
    /**
     * 文件的显示名称
     */
    public String name;
    /**
     * 文件在总文件索引中的偏移量
     */
    public long offset = -1L;
    /**
     * 文件长度
     */
    public long length;

    public long index;

    public String absolutePath;
}
