/*
 * Name and id pair that can be passed between components as a Parcelable; writeToParcel and
 * createFromParcel must keep the same order, name then cId.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the resource store.
 */
public class CateInfo implements Parcelable {
	private String name;
	private String cId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Accessor names follow the field name cId exactly.
	 */
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(cId);
	}

	public static final Parcelable.Creator<CateInfo> CREATOR = new Parcelable.Creator<CateInfo>() {
		@Override
		public CateInfo createFromParcel(Parcel in) {
			// Fields are filled directly, in the order they were written.
			CateInfo info = new CateInfo();
			info.name = in.readString();
			info.cId = in.readString();
			return info;
		}

		@Override
		public CateInfo[] newArray(int size) {
			return new CateInfo[size];
		}
	};
}
