/*
 * Queues upload tasks and starts one only while fewer than MAX_CONCURRENT_UPLOADS (one) are
 * running. The task lists are static, so every instance and the static helpers see the same
 * running list and FIFO pending queue, capped together at 100 entries. addTask builds an
 * UploadTask wrapped with a TaskListenerProxy and enqueues it. When a running task completes,
 * fails or is cancelled, the proxy removes it from the running list and starts the next pending
 * task. Static synchronized methods and the synchronized blocks lock UploadTaskManager.class.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.download.DownloadCallback;
import com.elnoren.download.DownloadCallbackGroup;
import com.elnoren.upload.entity.UploadFileInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Upload task manager
 */
public class UploadTaskManager {

	private static final int MAX_TASK_COUNT = 100;
	
	private static final int MAX_CONCURRENT_UPLOADS = 1;
	
	private static List<UploadTask> uploadingTasks = new ArrayList<UploadTask>();
	
	private static Queue<UploadTask> pendingTasks = new LinkedList<UploadTask>();
	
	private Context context;
	
	private static String TAG = UploadTaskManager.class.getName();
	
	public UploadTaskManager(Context context){
		this.context = context;
	}
	
	/**
	 * The capacity check runs before the class lock is taken. With 99 tasks held a new one is
	 * accepted; with 100 it is refused with a short toast. A uid already queued or running is
	 * dropped without any callback, after its task object was built.
	 */
	public void addTask(UploadFileInfo uploadFileInfo, DownloadCallback... listener) {
		if(getTotalCount()>=MAX_TASK_COUNT){
			Toast.makeText(context,"任务列表已满",Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			synchronized (UploadTaskManager.class) {
				UploadTask task = createTask(uploadFileInfo, listener);
				String taskid = uploadFileInfo.getUpid();
				if (!hasTask(taskid)) {
					enqueue(task);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called under the class lock. The task goes to the tail of the queue. If nothing is running
	 * the queue head starts; otherwise this task's listener gets onPending, which a task started
	 * at once never receives.
	 */
	private void enqueue(UploadTask task) {
		pendingTasks.offer(task);
		Log.i(TAG, "taskid"+task.getUploadId());
		if (getUploadingCount() < MAX_CONCURRENT_UPLOADS) {
			startNextTask();
		} else {
			DownloadCallback listener = task.getListener();
			listener.onPending(task.getUploadId());
		}
	}


	public static boolean hasTask(String taskid) {
		Log.i("UploadManager", "hasTask taskid="+taskid);
		return containsTask(pendingTasks, taskid) || containsTask(uploadingTasks, taskid);
	}
	
	private static synchronized boolean containsTask(Collection<UploadTask> tasks, String taskid){
		return findTask(tasks, taskid)!=null;
	}
	
	/**
	 * Moves the FIFO head into the running list before execute, so counts and lookups already
	 * treat it as running. An empty queue does nothing.
	 */
	public synchronized void startNextTask() {
		UploadTask task = pendingTasks.poll();
		if (task != null) {
			uploadingTasks.add(task);
			Log.i(TAG, "startTask uploadingTasks.size" + uploadingTasks.size());
			task.execute();
		}
	}

	public static synchronized boolean isUploading(String taskid) {
		return containsTask(uploadingTasks, taskid);
	}
	
	public static synchronized boolean isPending(String taskid) {
		return containsTask(pendingTasks, taskid);
	}
	
	/**
	 * Running tasks are searched before pending ones. The listener's onCancel is called before
	 * cancelUpload and the explicit remove. That remove leaves the list correct whether or not the
	 * listener already took the task out.
	 */
	public static synchronized void cancelTask(String taskid) {
		UploadTask task = findTask(uploadingTasks, taskid);
		if (task != null) {
			task.stop();
			task.getListener().onCancel(taskid);//监听里面移除队列
			task.cancelUpload();
			uploadingTasks.remove(task);
			Log.i(TAG, "cancelTask  uploadingTasks size=" + uploadingTasks.size());
		} else {
			task = findTask(pendingTasks, taskid);
			if(task!=null){
				task.stop();
				task.getListener().onCancel(taskid);//监听里面移除队列
				task.cancelUpload();
				pendingTasks.remove(task);
			}
		}
	}

	/**
	 * Follows the same steps as cancelTask.
	 */
	public static synchronized void deleteTask(String taskid) {
		UploadTask task = findTask(uploadingTasks, taskid);
		if (task != null) {
			task.stop();
			task.getListener().onCancel(taskid);//监听里面移除队列
			task.cancelUpload();
			uploadingTasks.remove(task);
			Log.i(TAG, "deleteTask  uploadingTasks size=" + uploadingTasks.size());
		} else {
			task = findTask(pendingTasks, taskid);
			if(task!=null){
				task.stop();
				task.getListener().onCancel(taskid);//监听里面移除队列
				task.cancelUpload();
				pendingTasks.remove(task);
			}
		}
	}
	
	/**
	 * Scans in order and returns the first task whose upload id equals taskid. A null taskid
	 * matches nothing.
	 */
	private static UploadTask findTask(Collection<UploadTask> tasks, String taskid) {
		for (UploadTask task : tasks) {
			if (task.getUploadId().equals(taskid)) {
				return task;
			}
		}
		return null;
	}
	
	public static UploadTask getTask(String taskid){
		UploadTask task = findTask(uploadingTasks, taskid);
		if(task==null){
			task = findTask(pendingTasks, taskid);
		}
		return task;
	}
		
	public synchronized static int getPendingCount(){
		return pendingTasks.size();
	}
	
	public synchronized static int getUploadingCount(){
		return uploadingTasks.size();
	}
	
	public static int getTotalCount(){
		return getPendingCount()+getUploadingCount();
	}
	
	/**
	 * The third UploadTask argument is null. All given callbacks are fanned out through one
	 * TaskListenerProxy, the listener that moves the queue forward. A null varargs array adds
	 * none.
	 */
	public UploadTask createTask(UploadFileInfo uploadFileInfo, DownloadCallback... listener) throws MalformedURLException {
		UploadTask task = new UploadTask(context, uploadFileInfo, null);
		TaskListenerProxy proxy = new TaskListenerProxy();
		if(listener!=null){
			for(DownloadCallback l:listener){
				proxy.addCallback(l);
			}
		}
		task.addListener(proxy);
		
		return task;
	}
	
	public synchronized static void addListener(String taskid, DownloadCallback listener){
		UploadTask task = findTask(uploadingTasks, taskid);
		if(task==null){
			task = findTask(pendingTasks, taskid);
		}
		if(task!=null){
			task.addListener(listener);
		}
	}
	
	public synchronized static void removeListener(String taskid, DownloadCallback listener){
		UploadTask task = findTask(uploadingTasks, taskid);
		if(task==null){
			task = findTask(pendingTasks, taskid);
		}
		if(task!=null){
			task.removeListener(listener);
		}
	}
	
	/**
	 * Pending tasks only get onCancel and running tasks only get stop; neither gets cancelUpload.
	 * The proxy's onCancel starts nothing here, because pending tasks are not in the running list.
	 * Both lists are then cleared.
	 */
	public synchronized static void cancelAll(){
		Log.i(TAG, "stopAllTask  uploadingTasks size=" + uploadingTasks.size());
		if(!pendingTasks.isEmpty() || !uploadingTasks.isEmpty()){
			for(UploadTask task:pendingTasks){
				if(task!=null){
					DownloadCallback listener = task.getListener();
					listener.onCancel(task.getUploadId());
				}
			}
			pendingTasks.clear();
			if(!uploadingTasks.isEmpty()){
				for(UploadTask task:uploadingTasks){
					if(task!=null){
						task.stop();
					}
				}
			}
			uploadingTasks.clear();
		}
	}
		
	private class TaskListenerProxy extends DownloadCallbackGroup {
		
		/**
		 * The result string is taken as the task id. Removal and the start of the next task happen
		 * under the class lock, before the event is passed on to the callback group.
		 */
		@Override
		public void onCompleted(String result) {//开始下一个上传任务
			synchronized (UploadTaskManager.class) {
				UploadTask task = findTask(uploadingTasks, result);
				uploadingTasks.remove(task);
				Log.i(TAG, "onCompleted  uploadingTasks size=" + uploadingTasks.size());
				startNextTask();
			}
			super.onCompleted(result);
		}
			
		@Override
		public void onError(String uid, Throwable error) {
			synchronized (UploadTaskManager.class) {
				UploadTask task = findTask(uploadingTasks, uid);
				uploadingTasks.remove(task);
				Log.i(TAG, "onError  uploadingTasks size=" + uploadingTasks.size());
				startNextTask();
			}
			super.onError(uid, error);
		}
		
		/**
		 * A next task starts only when the cancelled id was running, so cancelling a pending task
		 * does not start another.
		 */
		@Override
		public void onCancel(String uid) {
			synchronized (UploadTaskManager.class) {
				UploadTask task = findTask(uploadingTasks, uid);
				if(task!=null){
					uploadingTasks.remove(task);
					Log.i(TAG, "onCancel  uploadingTasks size=" + uploadingTasks.size());
					startNextTask();
				}


			}
			super.onCancel(uid);
		}
	}
}
