/*
 * Holds the fields parsed for one course e-book, whether it is a downloadable file or a delivery
 * entry.
 */
package ebook.entity;

/**
 * ebook数据结构
 */
public class EBook {
    /**
     * The type is set during parsing: EPUB and PDZ come from the file URL extension of type 1
     * entries, and DELIVERY comes from type 2 entries.
     */
    public enum EBookType {
        EPUB,
        PDZ,
        DELIVERY
    }

    /**
     * ssId
     */
    public String ssid;

    /**
     * 书名
     */
    public String name;

    /**
     * 书本ID
     */
    public String dxid;

    /**
     * Copied from the BookKey field of the response.
     */
    public String bookKey;

    //封面下载地址
    public String coverImgUrl;

    //封面存储地址
    public String coverImgPath;

    /**
     * 电子书地址
     */
    public String fileUrl;

    /**
     * 电子书保存的位置
     */
    public String filePath;

    /**
     * 作者
     */
    public String author = "";

    /**
     * 出版社
     */
    public String press = "";

    /**
     * 下载量
     */
    public int downloadCount = 0;

    /**
     * 是否显示NEW标识
     */
    public boolean beShown = false;

    /**
     * 电子书类型（epub、pdz、传送门）
     */
    public EBookType ebookType = EBookType.PDZ;

    /**
     * 电子书是否可用
     */
    public boolean isAvailable = true;
}
