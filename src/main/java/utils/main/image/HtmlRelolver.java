/*
 * Turns HTML strings into styled text on a background worker, loading each embedded image through
 * ImageStore, and sends the result to the caller's Handler. Callers queue HtmlRelolverEntity jobs
 * with addTask, and the queue list doubles as the lock for the isRunning flag. addTask schedules
 * an ImgGetter only while that flag is false. The worker drains the queue in FIFO order, parsing
 * each job with a CustomImageGetter that sizes images against the job's minimum height. When the
 * worker finishes, it clears the flag and calls addTask(null), so jobs queued during shutdown
 * still get a worker.
 */
package utils.main.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.LogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class HtmlRelolver
{
	private List<HtmlRelolverEntity>	scheduledTask	= new ArrayList<HtmlRelolverEntity>();
	private boolean						isRunning		= false;
	private static HtmlRelolver			htmlRelolver;
	protected ImageStore				imageStore;
	private Context						context;
	/**
	 * Minimum image height of the job now being parsed; the worker sets it before each parse and
	 * CustomImageGetter reads it during that parse.
	 */
	private int							imgMinHeight;

	/**
	 * Lazily creates the single instance; the context from the first call is kept, and context
	 * arguments on later calls are ignored.
	 */
	public static HtmlRelolver getInstance(Context context)
	{
		if (htmlRelolver == null)
		{
			htmlRelolver = new HtmlRelolver(context);
		}
		return htmlRelolver;
	}

	private HtmlRelolver(Context context)
	{
		this.context = context;
		imageStore = ImageStore.getInstance();
	}

	public void addTask(HtmlRelolverEntity getterParams)
	{
		synchronized (scheduledTask)
		{
			if (getterParams != null)
			{
				scheduledTask.add(getterParams);
			}

			// A new worker is scheduled only while none is marked running; the flag is set here
			// when the worker is scheduled, so later calls do not schedule a second worker.
			if (!isRunning && scheduledTask.size() > 0)
			{
				isRunning = true;
				ThreadProvider.getInstance().scheduleTask(new ImgGetter());
			}
		}
	}

	class ImgGetter extends WorkerTask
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
				HtmlRelolverEntity getterParams;
				synchronized (scheduledTask)
				{
					if (scheduledTask.isEmpty())
					{
						break;
					}
					// Jobs are taken from the head of the list, so they run in the order added;
					// the lock is released before the slow parse so addTask is not blocked
					// meanwhile.
					getterParams = scheduledTask.remove(0);
				}
				if (getterParams != null)
				{
					String url = getterParams.htmlString;
					HtmlReloverAction action = getterParams.action;
					// Set before parsing because Html.fromHtml calls getDrawable for each img tag
					// within this same call.
					imgMinHeight = getterParams.minHeight;
					// action.getHtml may rewrite the string first; each img src is then handed to
					// the CustomImageGetter, and no tag handler is passed.
					CharSequence callbackContent = Html.fromHtml(action.getHtml(url), new CustomImageGetter(action), null);

					Handler callbackHandler = getterParams.callbackHandler;

					// The parsed text travels as Message.obj and is handled on the Looper thread
					// the caller's Handler is bound to.
					if (callbackContent != null && callbackHandler != null)
					{
						Message msg = new Message();
						msg.obj = callbackContent;
						callbackHandler.sendMessage(msg);
					}
				}
			}
		}

		@Override
		public void onFinished()
		{
			super.onFinished();
			synchronized (scheduledTask)
			{
				isRunning = false;
			}
			// addTask(null) adds nothing but re-checks the queue, so a job added after run() left
			// its loop but before the flag was cleared still starts a new worker.
			addTask(null);
		}
	}

	/**
	 * Resolves each img src to a URL through the job's action and loads it with ImageStore,
	 * falling back to the no_img resource when no drawable comes back.
	 */
	class CustomImageGetter implements Html.ImageGetter
	{
		private HtmlReloverAction	action;

		public CustomImageGetter(HtmlReloverAction action)
		{
			this.action = action;
		}

		@Override
		public Drawable getDrawable(String source)
		{
			String imageUrl = action.getImageUrl(source);
			LogUtil.e("getDrawable", imageUrl);
			Drawable drawable = null;
			try
			{
				drawable = imageStore.getImg(imageUrl);
				if (drawable == null)
				{
					drawable = context.getResources().getDrawable(R.drawable.no_img);
				}
				else
				{
					// Shorter images are scaled up to imgMinHeight with aspect ratio kept, unless
					// that width exceeds the screen width less App.getPxSize(60); then they are
					// fitted to that width. If every getPxSize returned its input, a 100x50 image
					// with minHeight 100 would be 200 by 100, or 180 by 90 when only 180 pixels
					// are available.
					if (imgMinHeight > drawable.getIntrinsicHeight())
					{
						DisplayMetrics metric = new DisplayMetrics();
						((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
						int width = metric.widthPixels;
						width -= App.getPxSize(60);
						int weightBasedOnImgMinHeight = App.getPxSize(drawable.getIntrinsicWidth() * App.getPxSize(imgMinHeight) / App.getPxSize(drawable.getIntrinsicHeight()));
						int heightBasedOnMachineWidth = App.getPxSize(drawable.getIntrinsicHeight() * width / App.getPxSize(drawable.getIntrinsicWidth()));
						if (weightBasedOnImgMinHeight > width)
						{
							drawable.setBounds(0, 0, width, heightBasedOnMachineWidth);
						}
						else
						{
							drawable.setBounds(0, 0, weightBasedOnImgMinHeight, App.getPxSize(imgMinHeight));
						}
					}
					else
					{
						// Images at least imgMinHeight tall keep their intrinsic size, passed
						// through App.getPxSize.
						drawable.setBounds(0, 0, App.getPxSize(drawable.getIntrinsicWidth()), App.getPxSize(drawable.getIntrinsicHeight()));
					}
				}
			}
			catch (Exception e)
			{
				// Failures are only logged; the method returns whatever drawable was obtained
				// before the exception, which may be null.
				e.printStackTrace();
			}

			return drawable;
		}
	}
}
