package unnamed;

/**
 * 多点下载文件索引，记录着以下信息
 */
public interface RangedIndexInfo extends BookIndexInfo {
	 /**
     * 得到已下载的数量
     */
    int getExistCount();
    /**
     * 返回文件的总长度
     */
    int getTotalLength();
}
