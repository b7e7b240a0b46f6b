/*
 * Loads bitmaps for ImageView callers on one background worker. addTask queues ImageGetterEntity
 * jobs under the list's lock and schedules a Task only while none is marked running. Task drains
 * the queue in FIFO order. It reads MSF resources through ResourceFactory and other URLs through
 * ImageStore's cache-then-network path, then sends each bitmap to the entity's Handler.
 */
package utils.main.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.download.util.Encode;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class ImageGetter
{
	private List<ImageGetterEntity>	scheduledTask	= new ArrayList<ImageGetterEntity>();
	private boolean					isRunning		= false;
	private static ImageGetter		imageGetter;

	public static ImageGetter getInstance()
	{
		if (imageGetter == null)
		{
			imageGetter = new ImageGetter();
		}
		return imageGetter;
	}

	public void addTask(ImageGetterEntity getterParams)
	{
		synchronized (scheduledTask)
		{
			if (getterParams != null)
			{
				scheduledTask.add(getterParams);
			}

			if (!isRunning && scheduledTask.size() > 0)
			{
				isRunning = true;
				ThreadProvider.getInstance().scheduleTask(new Task());
			}
		}
	}

	class Task extends WorkerTask
	{
		@Override
		public void onStart()
		{
			super.onStart();
			isRunning = true;
		}

		@Override
		public void run()
		{
			while (true)
			{
				ImageGetterEntity entity;
				synchronized (scheduledTask)
				{
					if (scheduledTask.size() == 0)
					{
						// The flag is cleared under the same lock addTask checks, so a job added
						// after this point schedules a fresh Task.
						isRunning = false;
						break;
					}
					entity = scheduledTask.remove(0);
				}
				try
				{
					Bitmap bitmap;

					if (ResourceFactory.isMSFResource(entity.imgUrl))
					{
						bitmap = BitmapFactory.decodeStream(ResourceFactory.loadFile(entity.imgUrl));
					}
					else
					{
						// Spaces become plus signs before the URL goes through Encode and then to
						// ImageStore, which tries its disk cache before downloading.
						bitmap = ImageStore.getInstance().getBitmap(new Encode().getUrl(entity.imgUrl.replaceAll(" ", "+")));
					}

					// A null bitmap is still sent so the handler can show its fallback image.
					Message msg = new Message();
					msg.obj = bitmap;
					entity.callBackHandler.sendMessage(msg);
				}
				catch (Exception e)
				{
					// An exception skips the callback for that entity only; the loop continues
					// with the next job.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinished()
		{
			super.onFinished();
			isRunning = false;
		}
	}
}
