/*
 * Mutable holder of one search hit, twenty-two strings and one flag, that can be passed between
 * Android components as a Parcelable. writeToParcel writes every field in a set order and CREATOR
 * reads them back in the same order into a new object; the two lists must stay in step, since a
 * parcel carries no field names.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A found book (or other resource) and its details page.
 */
public class SearchResultInfo implements Parcelable {
	/**
	 * Fields are in alphabetical order here and in both parcel methods, which makes the write and
	 * read lists easy to compare.
	 */
	private String author;
	private String content;
	private String coverUrl;
	private String detailUrl;
	private String dxid;
	private String firsturl;
	private String from;
	/**
	 * The only non-string field; it is carried in the parcel as an int.
	 */
	private boolean hasFirst;
	private String introduce;
	private String isbn;
	private String keyword;
	private String kname;
	private String pagenum;
	private String pages;
	private String pdfUrl;
	private String publisher;
	private String qiHao;
	private String readUrl;
	private String readerUrl;
	private String ssnum;
	private String title;
	private String url;
	private String year;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getFirsturl() {
		return firsturl;
	}

	public void setFirsturl(String firsturl) {
		this.firsturl = firsturl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public boolean isHasFirst() {
		return hasFirst;
	}

	public void setHasFirst(boolean hasFirst) {
		this.hasFirst = hasFirst;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKname() {
		return kname;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getQiHao() {
		return qiHao;
	}

	public void setQiHao(String qiHao) {
		this.qiHao = qiHao;
	}

	public String getReadUrl() {
		return readUrl;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}

	public String getReaderUrl() {
		return readerUrl;
	}

	public void setReaderUrl(String readerUrl) {
		this.readerUrl = readerUrl;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Strings may be null; Parcel.writeString and readString carry null through.
		out.writeString(author);
		out.writeString(content);
		out.writeString(coverUrl);
		out.writeString(detailUrl);
		out.writeString(dxid);
		out.writeString(firsturl);
		out.writeString(from);
		// Written as 1 or 0, and read back as true only for 1.
		out.writeInt(hasFirst ? 1 : 0);
		out.writeString(introduce);
		out.writeString(isbn);
		out.writeString(keyword);
		out.writeString(kname);
		out.writeString(pagenum);
		out.writeString(pages);
		out.writeString(pdfUrl);
		out.writeString(publisher);
		out.writeString(qiHao);
		out.writeString(readUrl);
		out.writeString(readerUrl);
		out.writeString(ssnum);
		out.writeString(title);
		out.writeString(url);
		// Adding a field means adding a write here and a read at the same position in
		// createFromParcel, or every later field shifts.
		out.writeString(year);
	}

	/**
	 * Parcelable requires this static CREATOR so the platform can rebuild the object from a
	 * parcel.
	 */
	public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Parcelable.Creator<SearchResultInfo>() {
		@Override
		public SearchResultInfo createFromParcel(Parcel in) {
			// Built with the default constructor and filled directly through the private fields,
			// without the setters.
			SearchResultInfo info = new SearchResultInfo();
			info.author = in.readString();
			info.content = in.readString();
			info.coverUrl = in.readString();
			info.detailUrl = in.readString();
			info.dxid = in.readString();
			info.firsturl = in.readString();
			info.from = in.readString();
			info.hasFirst = in.readInt() == 1;
			info.introduce = in.readString();
			info.isbn = in.readString();
			info.keyword = in.readString();
			info.kname = in.readString();
			info.pagenum = in.readString();
			info.pages = in.readString();
			info.pdfUrl = in.readString();
			info.publisher = in.readString();
			info.qiHao = in.readString();
			info.readUrl = in.readString();
			info.readerUrl = in.readString();
			info.ssnum = in.readString();
			info.title = in.readString();
			info.url = in.readString();
			// Reads end at year, matching the last write; a different count would misalign
			// whatever follows in the parcel.
			info.year = in.readString();
			return info;
		}

		@Override
		public SearchResultInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size for the platform to fill.
			return new SearchResultInfo[size];
		}
	};
}
