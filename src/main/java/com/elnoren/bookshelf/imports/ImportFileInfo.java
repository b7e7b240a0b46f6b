/*
 * A File that also carries an imported flag, so a scan result can be shown and later updated in
 * place once it is on the shelf.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;

/**
 * A book file found by a scan, and whether it is on the shelf already.
 */
public class ImportFileInfo extends File {
	private static final long serialVersionUID = 1L;
	private boolean imported;

	public ImportFileInfo(String path, boolean imported) {
		super(path);
		this.imported = imported;
	}

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}
}
