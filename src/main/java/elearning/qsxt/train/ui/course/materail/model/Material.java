/*
 * Serializable record of one downloadable material as parsed from the list response: its knowledge
 * point, name, address, local path and sizes, plus a download task that can be attached.
 */
package elearning.qsxt.train.ui.course.materail.model;

import utils.main.util.download.DownloadTask;

import java.io.Serializable;

/**
 * 教材下载对象model
 */
public class Material implements Serializable {
    /**
     * Fixed version id, so serialized objects stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    // 知识点ID
    public int knowledgeId;
    // 知识点名称
    public String knowledgeName;
    // 教材名称
    public String name;
    // 教材下载地址
    public String content;
    // 本地文件路径
    public String filePath;

    // 总大小
    public long totalSize;
    // 已下载大小
    public long hasDownloadSize;
    // 下载任务
    private DownloadTask downloadTask;

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

}
