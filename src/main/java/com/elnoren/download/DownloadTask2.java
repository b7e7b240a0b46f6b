package com.elnoren.download;

import android.content.Context;

import com.elnoren.download.error.FileAlreadyExistException;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

/**
 * Downloads one file, going on from the part already on disk (a ".tmp" file beside the target,
 * renamed when complete). Status: 0 waiting, 1 running, 2 stopped.
 */
public class DownloadTask2 implements Runnable {
	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_STOPPED = 2;

	private final String id;
	private final String url;
	private final File target;
	private final Header[] headers;
	private final Context context;
	private final DownloadCallbackGroup callbacks = new DownloadCallbackGroup();
	private volatile int status = STATUS_WAITING;

	public DownloadTask2(Context context, String id, String url, String path, Header[] headers) {
		this.context = context;
		this.id = id;
		this.url = url;
		this.target = new File(path);
		this.headers = headers;
		DownloadManager.putTask(this);
	}

	public String getId() {
		return id;
	}

	public DownloadCallbackGroup getCallbacks() {
		return callbacks;
	}

	public boolean isDownloading() {
		return status != STATUS_STOPPED;
	}

	public synchronized void setStatus(int status) {
		this.status = status;
		notifyAll();
	}

	@Override
	public void run() {
		DownloadManager.putTask(this);
		synchronized (this) {
			if (status != STATUS_STOPPED) {
				status = STATUS_RUNNING;
			}
		}
		if (status == STATUS_STOPPED) {
			finish();
			callbacks.onCancel(id);
			return;
		}
		if (target.exists()) {
			finish();
			callbacks.onError(id, new FileAlreadyExistException(target.getPath()));
			return;
		}
		File part = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			target.getParentFile().mkdirs();
			long exist = part.length();
			callbacks.onStart(id);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (headers != null) {
				for (Header h : headers) {
					conn.setRequestProperty(h.getName(), h.getValue());
				}
			}
			if (exist > 0) {
				conn.setRequestProperty("Range", "bytes=" + exist + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				exist = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code);
			}
			long total = exist + conn.getContentLength();
			synchronized (this) {
				if (status == STATUS_RUNNING) {
					status = STATUS_WAITING;
				}
			}
			if (callbacks.onTotalLength(id, context, exist, total)) {
				synchronized (this) {
					while (status == STATUS_WAITING) {
						wait();
					}
				}
			}
			if (status == STATUS_STOPPED) {
				finish();
				callbacks.onCancel(id);
				return;
			}
			status = STATUS_RUNNING;
			RandomAccessFile out = new RandomAccessFile(part, "rw");
			out.seek(exist);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long start = System.currentTimeMillis();
			long read = 0;
			int n;
			while (status == STATUS_RUNNING && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				read += n;
				long ms = Math.max(1, System.currentTimeMillis() - start);
				callbacks.onProgress(id, exist + read, total, read * 1000 / ms);
			}
			in.close();
			out.close();
			if (status == STATUS_STOPPED) {
				finish();
				callbacks.onCancel(id);
				return;
			}
			part.renameTo(target);
			finish();
			callbacks.onCompleted(id);
		} catch (Throwable e) {
			finish();
			callbacks.onError(id, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void finish() {
		status = STATUS_STOPPED;
		DownloadManager.removeTask(id);
	}
}
