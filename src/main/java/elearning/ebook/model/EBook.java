/*
 * Plain data holder for one e-book: identifiers, local and remote locations, cover, author details
 * and format, defaulting to PDZ, hidden and available.
 */
package elearning.ebook.model;

public class EBook {
	public String name;
	public String bookKey;
	public String ssid;
	public String dxid;
	public String filePath;
	public String fileUrl;
	public String coverImgUrl;
	public String coverImgPath;
	public enum EBookType {EPUB,PDZ,DELIVERY,PDF};
	
	public String author="";
	public String press="";
	public int downloadCount=0;
	
	public boolean beShown = false;
	public EBookType ebookType = EBookType.PDZ;
	public boolean isAvailable = true;
}
