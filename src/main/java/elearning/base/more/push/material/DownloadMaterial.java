/*
 * Plain holder for one downloadable material, filled in by DownloadMaterialManager.parse.
 */
package elearning.base.more.push.material;

public class DownloadMaterial {

    public String id;
    public int typeId;
    public String path;
    public long totalSize;
    public String title;
    public String filePath;
    public long hasDownloadSize;
    public String pushTime;
    public int size;
   
    
}
