/*
 * Keeps the upload record store in step with one file's upload and tells the user how the upload
 * ended. Start and pending save the file through the dao if its upid is not stored yet. Cancel,
 * error and completion remove the record by uid. Completion also shows a toast and broadcasts the
 * file, and error shows a toast before handing over to onCancel.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.download.DownloadCallback;
import com.elnoren.upload.entity.UploadFileInfo;

public final class UploadTaskListener implements DownloadCallback {
	
	private UploadFileInfo uploadFile;
	private UploadDao uploadingDao;
	private String tag = UploadTaskListener.class.getName();
	public static String UPLOAD_SUCCESS_ACTION = "com.superlib.uploadSuccess";
	private Context context;

	public UploadTaskListener(Context context, UploadFileInfo book,
			UploadDao uploadingDao) {
		this.context = context;
		this.uploadFile = book;
		this.uploadingDao = uploadingDao;
	}

	@Override
	public void onStart(String uid) {
		Log.i(tag, "onStart"+uid);
		// Checks the file's own upid, not the uid argument.
		if (!uploadingDao.existsByUid(uploadFile.getUpid())) {
			uploadingDao.insert(uploadFile);
		}
	}



	@Override
	public void onCancel(String uid) {
		Log.i(tag, "onCancel"+uid);
		uploadingDao.deleteByUid(uid);
	}

	@Override
	public void onProgress(String uid, long existLength, long totalLength,
			long speed) {
	}

	@Override
	public void onCompleted(String uid) {
		Log.i(tag, uid + "onCompleted");
		// The toast and broadcast happen only for this listener's file, and toasts only for book
		// or audio types; the record is deleted by uid in every case.
		if (this.uploadFile != null
				&& TextUtils.equals(this.uploadFile.getUpid(), uid)) {
			if (this.uploadFile.getFileType() == UploadFileInfo.bookType) {
				Toast.makeText(context, "恭喜,图书上传成功了!", Toast.LENGTH_SHORT).show();
			} else if (this.uploadFile.getFileType() == UploadFileInfo.audioType) {
				Toast.makeText(context, "恭喜,有声读物上传成功了!", Toast.LENGTH_SHORT).show();
			}
			Intent intent = new Intent(UPLOAD_SUCCESS_ACTION);
			intent.putExtra("uploadFile", uploadFile);
			context.sendBroadcast(intent);
		}
		uploadingDao.deleteByUid(uid);
	}

	@Override
	public void onError(String uid, Throwable error) {
		Log.i(tag, uid + "onError");

		if (uploadFile != null
				&& TextUtils.equals(uploadFile.getUpid(), uid)) {
			if (uploadFile.getFileType() == UploadFileInfo.bookType) {
				Toast.makeText(context, "图书上传出错!", Toast.LENGTH_SHORT).show();
			} else if (uploadFile.getFileType() == UploadFileInfo.audioType) {
				Toast.makeText(context, "有声读物上传出错!", Toast.LENGTH_SHORT).show();
			}
		}
		// Going through onCancel deletes the record, so a failed upload leaves no stored entry.
		onCancel(uid);
		
	}

	@Override
	public void onPending(String uid) {
		onStart(uid);
	}

	@Override
	public int hashCode() {
		// Hashes by the wrapped file, so listeners built for equal files get equal hash codes.
		return uploadFile.hashCode();
	}

	@Override
	public boolean onTotalLength(String uid, Context context,
			long existLength, long totalLength) {
		return false;
	}

	@Override
	public void onCoverFinished() {
	}

}
