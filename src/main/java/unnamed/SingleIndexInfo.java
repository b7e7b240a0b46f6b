package unnamed;

/**
 * 单点下载的文件索引，记录着以下信息.
 */
public interface SingleIndexInfo extends BookIndexInfo {
    /**
     * 返回文件的总长度
     */
   int getTotalLength();

    /**
     * 得到已下载的数量
     */
    int getExistCount();

}
