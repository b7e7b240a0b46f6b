/*
 * Loads bitmaps for queued ImageGetterEntity items on one background task and posts each result to
 * that entity's handler. Sources that ResourceFactory recognises are decoded from its stream; all
 * other sources have their spaces turned into plus signs, go through Encode.getUrl and are fetched
 * via ImageStore.
 */
package elearning.base.course.homework.base.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import config.ResourceFactory;

import utils.main.util.download.util.Encode;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGetter {

	private static ImageGetter imageGetter;

	public static ImageGetter getInstance() {
		if (imageGetter == null) {
			imageGetter = new ImageGetter();
		}

		return imageGetter;
	}

	private List<ImageGetterEntity> scheduledTask = new ArrayList<ImageGetterEntity>();
	private boolean isRunning = false;

	public void addTask(ImageGetterEntity getterParams) {
		synchronized (scheduledTask) {
			if (null != getterParams)
				scheduledTask.add(getterParams);
			// A new task is scheduled only while isRunning is false, so all queued items share one
			// draining loop.
			if (!isRunning && scheduledTask.size() > 0) {
				isRunning = true;
				ThreadProvider.getInstance().scheduleTask(new Task());
			}
		}
	}

	class Task extends WorkerTask {
		@Override
		public void onStart() {
			super.onStart();
			isRunning = true;
		}

		@Override
		public void run() {
			while (true) {
				ImageGetterEntity entity;
				synchronized (scheduledTask) {
					// isRunning is cleared under the same lock that addTask checks, so an item
					// added after this point starts a new task.
					if (scheduledTask.isEmpty()) {
						isRunning = false;
						break;
					}
					entity = scheduledTask.remove(0);
				}
				try {
					Bitmap bitmap = null;
					if(ResourceFactory.isMSFResource(entity.imgUrl)){
						InputStream is = ResourceFactory.loadFile(entity.imgUrl);
						bitmap = BitmapFactory.decodeStream(is);
					}else{
						Encode encode = new Encode();
						String url = encode.getUrl(entity.imgUrl.replaceAll(
								" ", "+"));
						bitmap = ImageStore.getInstance().getBitmap(url);
						
					}
					// The bitmap may be null, and the entity's handler decides how to show that;
					// an exception on one item is printed and the loop moves on to the next.
					Message msg = new Message();
					msg.obj = bitmap;
					entity.callBackHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();
			isRunning = false;
		}

	}

}
