/*
 * Background service that polls the server for line messages, stores each one through
 * LineMessageDBUtil and hands it to LineMessageSender. onCreate loads app data if no user is
 * known, then starts the first poll. Each PollingTask schedules its successor from onFinished, so
 * polling is a chain of one-shot tasks under the same name. The message manager is a static field
 * shared by every instance.
 */
package elearning;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.db.push.LineMessageDBUtil;
import elearning.common.entity.LineMessage;
import elearning.common.entity.LineMessageManager;
import elearning.common.entity.LineMessageSender;

import java.util.List;

import utils.main.util.LogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

@SuppressWarnings("deprecation")
public class DataService extends Service {

	/**
	 * 这里设置轮询时间
	 */
	public static final long POLLING_PERIOD = 1000 * 30;
	protected static LineMessageManager lineMessageManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e("DataService", "onCreate");
		// App data is rebuilt only when no user is loaded, so an already loaded state is not
		// reinitialised.
		if (App.getUser() == null) {
			new AppBuildConfig(this);
			App.initData(this);
		}
		scheduleTask();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		LogUtil.e("DataService", "onRebind");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.e("DataService", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.e("DataService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.e("DataService", "onBind");
		// Returning null means clients cannot bind; the service runs only as a started service.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.e("DataService", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		LogUtil.e("DataService", "onDestroy");
		super.onDestroy();
	}

	protected void scheduleTask() {
		ThreadProvider.getInstance().scheduleTask(
				PollingTask.class.getSimpleName(), new PollingTask());
	}

	class PollingTask extends WorkerTask {
		@Override
		public void run() {
			// Skips this poll when no user is loaded.
			if (App.getUser() == null) {
				return;
			}
			try {
				// 获取轮询服务器数据
				List<LineMessage> lineMessages = getLineManager()
						.getDataFromServer(null);
				if (lineMessages == null || lineMessages.size() == 0)
					return;
				for (LineMessage lineMessage : lineMessages) {
					// 消息存本地数据库
					LineMessageDBUtil lineMessageDBUtil = new LineMessageDBUtil(
							DataService.this);
					lineMessageDBUtil.insert(lineMessage);
					// 消息推送
					LineMessageSender.send(DataService.this, lineMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();
			// 轮巡完成后开始下一个周期
			ThreadProvider.getInstance().scheduleTask(
					PollingTask.class.getSimpleName(), new PollingTask(),
					POLLING_PERIOD);
		}
	}

	public LineMessageManager getLineManager() {
		if (lineMessageManager == null) {
			// The field is checked again after App.Initializer, so a manager installed through
			// setLineManager during that call is kept; a default is built only otherwise.
			App.Initializer(this);
			if (lineMessageManager == null) {
				lineMessageManager = new LineMessageManager(this);
			}
		}
		return lineMessageManager;
	}

	public static void setLineManager(LineMessageManager lineMsgManager) {
		DataService.lineMessageManager = lineMsgManager;
	}
}
