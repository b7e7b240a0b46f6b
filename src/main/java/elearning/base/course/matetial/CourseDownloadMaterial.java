/*
 * Holds one downloadable material: its server identity, local folder and file paths, download
 * sizes, and local and remote versions, filled in by CourseDataUpdateItemManager.parse.
 */
package elearning.base.course.matetial;

/**
 * 资料item
 *
 */
public class CourseDownloadMaterial
{
    public String name = "";

    public String courseId;

    public String id = "";

    public String url;

    public String filePath;

    public String foloderPath;

    public String type;

    public String illustration;

    public long totalSize;

    public long hasDownloadSize;

    public int version;

    public long publishTime;

    public int remoteVersion;

    public String fileFormat = "";

    public String fileName;
}
