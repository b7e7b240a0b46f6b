/*
 * Runs the login, activation and order-status requests on worker threads and reports each outcome
 * as a numeric message code through the inherited send methods. Each public method schedules a
 * named WorkerTask on ThreadProvider and returns at once. The task calls a manager, updates App
 * state such as the user, activation flag and qyffId, and then sends its code. The codes overlap
 * between operations, for example 1 and 2, so the receiver must know which request it started.
 */
package elearning.base.login.logic;

import android.content.Context;
import android.os.Bundle;

import base.feature.checkPay.CheckPayUtil;

import elearning.base.login.active.ActivateInfoManager;
import elearning.base.login.model.User;
import elearning.base.payments.manager.CheckOrderStatusManager;
import elearning.base.payments.model.ResultInfo;
import elearning.common.App;
import elearning.common.data.EventManager;
import elearning.common.framework.logic.BaseLogic;

import utils.main.util.cache.GlobalCache;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class LoginControler extends BaseLogic implements ILoginControler {

	private static LoginControler mLoginControler;
	private Context mContext;

	private ActivateInfoManager activateInfoManager = null;
	private CheckOrderStatusManager checkOrderStatusManager = null;

	private LoginControler(Context context) {

		mContext = context;
	}

	/**
	 * Creates the single instance lazily. The context from the first call is kept, and later calls
	 * ignore their argument.
	 */
	public static synchronized LoginControler getInstance(Context context) {
		if (mLoginControler == null) {
			mLoginControler = new LoginControler(context);
		}
		return mLoginControler;
	}

	@Override
	public void login(final String studentId, final String password) {

		// Login codes are 0 when no user came back, 1 when the user is activated and 3 when the
		// user is not.
		ThreadProvider.getInstance().scheduleTask("login", new WorkerTask() {

			@Override
			public void run() {
				User user = App.getUserManager(mContext).getFromNetwork(
						studentId, password);
				// This runs before the null check, so a failed login passes null to App.setUser.
				App.setUser(user);

				if (user == null) {
					sendEmptyMessage(0);
					return;
				}
				App.qyffId = EventManager.getInstance().getQyffId();

				CheckPayUtil.getPayInfoFromSever(mContext);
				if (App.isActivated()) {
					sendEmptyMessage(1);
				} else {
					sendEmptyMessage(3);
				}
			}
		});
	}

	@Override
	public void activateCode(final Bundle bundle) {

		ThreadProvider.getInstance().scheduleTask("activate", new WorkerTask() {

			@Override
			public void run() {
				activateInfoManager = new ActivateInfoManager(mContext);

				ResultInfo resultInfo = activateInfoManager
						.checkActivateInfo(bundle);
				// Activation codes are 4 when no result came back, 5 on success, and 2 with the
				// server's error message on rejection. The activated flag is saved as true or
				// false before the message is sent.
				if (resultInfo == null) {
					sendEmptyMessage(4);
				} else {
					if (resultInfo.isActiveResult()) {
						App.saveIsActivated(true);

						App.qyffId = EventManager.getInstance().getQyffId();
						sendEmptyMessage(5);
					} else {
						App.saveIsActivated(false);
						sendMessage(2,
								resultInfo.getErrorMessage());
					}
				}
			}
		});
	}

	/**
	 * Caches false under the ChooseSchool key in GlobalCache.
	 */
	public void setChooseSchoolState() {
		GlobalCache.cacheBoolean("ChooseSchool", false);
	}

	@Override
	public void checkOrderStatus(final Bundle bundle) {

		ThreadProvider.getInstance().scheduleTask("checkOrderStatus",
				new WorkerTask() {

					@Override
					public void run() {
						checkOrderStatusManager = new CheckOrderStatusManager(
								mContext);
						ResultInfo resultInfo = (ResultInfo) checkOrderStatusManager
								.getDataFromServer(bundle);

						// Only an order status of exactly 1 counts as activated and sends 1. A
						// null result or any other status saves false and sends 2.
						if (resultInfo != null
								&& resultInfo.getOrderStatus() == 1) {
							App.saveIsActivated(true);
							LoginControler.this.sendEmptyMessage(1);
						} else {
							App.saveIsActivated(false);
							LoginControler.this.sendEmptyMessage(2);
						}
					}
				});
	}

}
