/*
 * Pairs a numeric area id with its display name; areaId reads 0 and areaName null until set.
 */
package com.gartetor.scholarship.document;

/**
 * An area of the newspaper list.
 */
public class NPAreaInfo {
	private int areaId;
	private String areaName;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
