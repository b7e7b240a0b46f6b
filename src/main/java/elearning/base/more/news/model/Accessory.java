/*
 * One news attachment: its server id, display name, download url and local path.
 */
package elearning.base.more.news.model;

public class Accessory {
    public String id;
    public String fileName;
    public String url;
    public String filePath;

}
