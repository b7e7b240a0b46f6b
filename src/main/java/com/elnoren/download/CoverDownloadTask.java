package com.elnoren.download;

import android.content.Context;

import com.elnoren.download.error.FileAlreadyExistException;
import com.gartetor.task.MyAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Saves a book cover image to a file.
 */
public class CoverDownloadTask extends MyAsyncTask<Void, Void, Throwable> {
	private final URL url;
	private final File file;
	private DownloadListener listener;

	public CoverDownloadTask(Context context, String url, String path) throws MalformedURLException {
		this.url = new URL(url);
		this.file = new File(path);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		if (file.exists()) {
			return new FileAlreadyExistException(file.getPath());
		}
		try {
			file.getParentFile().mkdirs();
			InputStream in = url.openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return null;
		} catch (Exception e) {
			file.delete();
			return e;
		}
	}

	@Override
	protected void onPostExecute(Throwable error) {
		super.onPostExecute(error);
		if (listener == null) {
			return;
		}
		if (error == null) {
			listener.onCompleted(url.toString());
		} else {
			listener.onError(url.toString(), error);
		}
	}
}
