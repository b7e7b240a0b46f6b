/*
 * Writes the multipart body through a wrapping stream that checks the cancel flag before each
 * chunk and then reports the running byte total to the listener on the writing thread.
 */
package com.elnoren.upload.entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that reports how many bytes have been written, and stops writing once
 * cancelled.
 */
@SuppressWarnings("deprecation")
public class ProgressMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;
	/**
	 * Volatile so a change made from another thread is seen by the write loop.
	 */
	private volatile boolean cancelled;

	public ProgressMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (cancelled) {
					throw new IOException("upload cancelled");
				}
				out.write(b, off, len);
				// Running total, not per chunk: writes of 4096 then 100 bytes report 4096 then
				// 4196.
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				// Single bytes go through the array path so they are counted and checked too.
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}
}
