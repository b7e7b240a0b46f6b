/*
 * Turns HTML strings into styled text with inline images on a background task and hands each
 * result back through a Handler. Callers queue HtmlRelolverEntity items with addTask. One
 * ImgGetter drains the queue and runs each item through action.getHtml and then Html.fromHtml,
 * which calls CustomImageGetter for every img tag to load the picture from ImageStore and size it.
 * The single shared instance keeps the context from its first getInstance call.
 */
package elearning.base.course.homework.base.manager.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import utils.main.util.LogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 对服务器上提交回来的HTML内容进行解析
 * 
 */
public class HtmlRelolver {

	private static HtmlRelolver htmlRelolver;
	protected ImageStore imageStore;

	public static HtmlRelolver getInstance(Context context) {
		if (htmlRelolver == null) {
			htmlRelolver = new HtmlRelolver(context);
		}

		return htmlRelolver;
	}

	private Context context;
	private List<HtmlRelolverEntity> scheduledTask = new ArrayList<HtmlRelolverEntity>();
	private boolean isRunning = false;
	private int imgMinHeight;

	private HtmlRelolver(Context context) {
		this.context = context;
		imageStore = ImageStore.getInstance();
	}

	/**
	 * A worker is scheduled only while isRunning is false; the flag stays true until onFinished
	 * finds the queue empty.
	 */
	public void addTask(HtmlRelolverEntity getterParams) {
		synchronized (scheduledTask) {
			if (null != getterParams)
				scheduledTask.add(getterParams);
			if (!isRunning && scheduledTask.size() > 0) {
				isRunning = true;
				ThreadProvider.getInstance()
						.scheduleTask(new ImgGetter());
			}
		}
	}

	class ImgGetter extends WorkerTask {
		@Override
		public void onStart() {
			super.onStart();
			isRunning = true;
		}

		@Override
		public void run() {
			while (true) {
				HtmlRelolverEntity getterParams;
				synchronized (scheduledTask) {
					if (scheduledTask.isEmpty())
						break;
					getterParams = scheduledTask.remove(0);
				}
				if (getterParams == null)
					continue;
				String url = getterParams.htmlString;
				HtmlReloverAction action = getterParams.action;
				// imgMinHeight is a field rather than a local because CustomImageGetter reads it
				// while Html.fromHtml below processes this same entry.
				imgMinHeight = getterParams.minHeight;

				CharSequence text = Html.fromHtml(action.getHtml(url), new CustomImageGetter(
						action), null);
				Handler callbackHandler = getterParams.callbackHandler;
				// The Spanned text goes to the caller's handler as msg.obj; an entry with no
				// handler is still processed, but its result is dropped.
				if (null != text && null != callbackHandler) {

					Message msg = new Message();
					msg.obj = text;
					callbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();
			synchronized (scheduledTask) {
				// Items added after run emptied the queue but before this point would otherwise
				// sit unprocessed, because addTask still saw isRunning as true.
				if (scheduledTask.size() > 0) {
					ThreadProvider.getInstance()
							.scheduleTask(new ImgGetter());
				} else {
					isRunning = false;
				}
			}
		}
	}

	/**
	 * HtmlRelolver中间类，DrawableGetter 需要通过当前的actioin拿到
	 * 
	 */
	class CustomImageGetter implements Html.ImageGetter {
		private HtmlReloverAction action;

		public CustomImageGetter(HtmlReloverAction action) {
			this.action = action;
		}

		@Override
		public Drawable getDrawable(String source) {
			String imageUrl = action.getImageUrl(source);

			LogUtil.e("getDrawable", imageUrl);
			Drawable drawable = null;
			try {

				drawable = imageStore.getImg(imageUrl);

				// A missing image falls back to the no_img drawable.
				if (drawable == null) {
					drawable = context.getResources().getDrawable(
							R.drawable.no_img);
				} else {
					// An image shorter than the minimum is scaled up to that height, keeping its
					// aspect ratio, unless the scaled width would exceed the screen width less
					// App.getPxSize(60); then it is fitted to that width instead. This branch
					// casts the context to Activity to read the display size.
					if (imgMinHeight > drawable.getIntrinsicHeight()) {
						DisplayMetrics dm = new DisplayMetrics();
						((Activity) context).getWindowManager()
								.getDefaultDisplay().getMetrics(dm);

						int machineWidth = dm.widthPixels - App.getPxSize(60);
						int y = App.getPxSize(drawable.getIntrinsicWidth() * App.getPxSize(imgMinHeight)
								/ App.getPxSize(drawable.getIntrinsicHeight()));
						int x = App.getPxSize(drawable.getIntrinsicHeight() * machineWidth
								/ App.getPxSize(drawable.getIntrinsicWidth()));
						if (y > machineWidth) {
							drawable.setBounds(0, 0, machineWidth,
									x);
						} else {

							drawable.setBounds(0, 0,
									y, App.getPxSize(imgMinHeight));

						}
					} else {
						drawable.setBounds(0, 0, App.getPxSize(drawable.getIntrinsicWidth()),
								App.getPxSize(drawable.getIntrinsicHeight()));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	};

}
