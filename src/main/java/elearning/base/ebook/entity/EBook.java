/*
 * Plain data holder for one e-book entry parsed from the service. author and press default to
 * empty strings, so a missing Author or Publisher leaves them empty rather than null.
 */
package elearning.base.ebook.entity;

public class EBook {
    public String ssid;
    public String name;
    public String dxid;
    public String bookKey;
    public boolean beShown;
    public String author = ""; // 作者
    public String press = ""; // 出版社
    public String filePath;
    public String fileUrl;
    public String coverImgUrl;
    public String coverImgPath;
    public int downloadCount = 0; // 下载量
    public EBookType ebookType = EBookType.PDZ;
    public boolean isAvailable = true; // 书是否可用

    public enum EBookType {
        EPUB,
        PDZ,
        DELIVERY
    }
}
