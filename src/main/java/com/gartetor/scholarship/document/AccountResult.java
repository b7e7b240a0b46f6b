/*
 * Mutable holder of one int status, which stays 0 until setStatus is called.
 */
package com.gartetor.scholarship.document;

/**
 * Result of completing the reader's account (e-mail); status 1 = saved.
 */
public class AccountResult {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
