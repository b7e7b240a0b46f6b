/*
 * Holds the delivery service's reply as plain values. Because state is an int that starts at 0, an
 * object whose state was never set reads as accepted.
 */
package com.gartetor.scholarship.document;

/**
 * The answer to a document delivery request: state 0 = accepted, and a message.
 */
public class TransferInfo {
	private String msg;
	private int state;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
