/*
 * Plain holder for one page-turning option: five resource ids and a mode number, all 0 until set,
 * with no checks in the setters.
 */
package com.elnoren.reader;

/**
 * A page-turning mode of the reader (1 page by page, 0 scrolling horizontally) and its name and
 * icons for day and night.
 */
public class PageMode {
	private int nameResId;
	private int iconResId;
	private int nightIconResId;
	/**
	 * Each icon has a night counterpart, so a full entry sets four icon ids plus the name.
	 */
	private int selectedIconResId;
	private int nightSelectedIconResId;
	/**
	 * The setter accepts any int; only 1 and 0 are described for this class.
	 */
	private int mode;

	public int getNameResId() {
		return nameResId;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getNightIconResId() {
		return nightIconResId;
	}

	public void setNightIconResId(int nightIconResId) {
		this.nightIconResId = nightIconResId;
	}

	public int getSelectedIconResId() {
		return selectedIconResId;
	}

	public void setSelectedIconResId(int selectedIconResId) {
		this.selectedIconResId = selectedIconResId;
	}

	public int getNightSelectedIconResId() {
		return nightSelectedIconResId;
	}

	public void setNightSelectedIconResId(int nightSelectedIconResId) {
		this.nightSelectedIconResId = nightSelectedIconResId;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
