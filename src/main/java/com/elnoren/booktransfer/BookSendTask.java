package com.elnoren.booktransfer;

/**
 * Sending one book to another device; run() does the transfer on its own thread.
 */
public interface BookSendTask extends Runnable {
}
