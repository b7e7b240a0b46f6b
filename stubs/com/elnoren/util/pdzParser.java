/*
 * Stand-in for the reader library's native PDZ/PDG parser (a proprietary page-container format
 * decoded in native code). The format cannot be decoded here: the page information of a folder
 * of pages is not read.
 */
package com.elnoren.util;

public class pdzParser {

	/**
	 * Would read the page table of an InfoRule.dat file; the native decoder is not available.
	 */
	public void getPdgPageInfo(String infoRulePath) {
	}
}
