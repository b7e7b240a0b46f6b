/*
 * Wraps the upload service's binder. The base class binds using the action from getServiceAction,
 * and once the service is connected each public method forwards to the binder, keyed by upload id.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

import com.elnoren.download.DownloadCallback;
import com.elnoren.download.book.ServiceBinderManager;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.elnoren.util.ConstantModule;

public class BookUploadConnection extends ServiceBinderManager{
	

	private UploadService.UploadBinder uploadService;
	
	@Override
	protected String getServiceAction() {
		return ConstantModule.BookUploadManagerAction;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		super.onServiceConnected( className, service);
		// Every method below needs this assignment, which happens only after the service connects.
		uploadService  = (UploadService.UploadBinder) service;
	}
	
	/**
	 * Builds an UploadTaskListener from the inherited context and the given dao, so the service
	 * reports to both that listener and the caller's.
	 */
	public void startUpload(UploadDao uploadingDao, UploadFileInfo fileInfo,DownloadCallback listener){
		UploadTaskListener defaultListener = new UploadTaskListener(context, fileInfo, uploadingDao);
		uploadService.startUpload(fileInfo,defaultListener,listener);
	}

	public void pauseUpload(String id){
		uploadService.pauseUpload(id);
	}
	
	public void resumeUpload(String id){
		uploadService.resumeUpload(id);
	}
	
	public boolean isUploading(String id){
		return uploadService.isUploading(id);
	}
	
	public void addUploadListener(String id,DownloadCallback listener){
		uploadService.addUploadListener(id, listener);
	}
	
	public void removeUploadListener(String id,DownloadCallback listener){
		uploadService.removeUploadListener(id, listener);
	}

}
