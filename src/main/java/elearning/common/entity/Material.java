/*
 * Describes one downloadable file and how much of it exists locally.
 */
package elearning.common.entity;

public class Material {
    public String url;

    public String id;

    public String fileName;

    public String filePath;

    public long totalSize;

    public long hasDownloadSize;
}
