/*
 * Common view of a download index: its protocol string and its single or multi mode.
 */
package unnamed;

public interface BookIndexInfo {
    /**
     * 设置协议
     */
    void setProtocol(String protocol);

    /**
     * 获取当前文件下载的协议
     */
    String getProtocol();

    /**
     * 当前文件下载方式: 多点 | 单点 见常量 MODE_SINGLE 和 MODE_MULTI
     */
    int getType();
}
