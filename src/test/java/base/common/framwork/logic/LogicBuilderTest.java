/*
 * Robolectric test of the logic wiring. A builder registers one EchoLogic under its interface,
 * BaseActivity is given the builder, and the activity looks the logic up in initLogics. An echo is
 * handed to asynReq, and the activity records the message it sends back. After destroy, a further
 * echo must not reach the activity.
 */
package base.common.framwork.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import base.common.framwork.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import utils.main.util.thread.WorkerTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogicBuilderTest {

	interface IEchoLogic extends ILogic {
		void echo(String text);
	}

	static class EchoLogic extends BaseLogic implements IEchoLogic {
		@Override
		public void echo(final String text) {
			// The WorkerTask is handed to asynReq under the name "echo". Its sendMessage(7, text)
			// arrives in the activity as msg.what and msg.obj.
			asynReq("echo", new WorkerTask() {
				@Override
				public void run() {
					sendMessage(7, text);
				}
			});
		}
	}

	static class EchoLogicBuilder extends BaseLogicBuilder {
		/**
		 * Static and shared, so the test can assert that the activity got this exact instance.
		 */
		static final EchoLogic LOGIC = new EchoLogic();

		EchoLogicBuilder(Context context) {
			super(context);
		}

		@Override
		protected void init(Context context) {
			registerLogic(IEchoLogic.class, LOGIC);
		}
	}

	public static class EchoActivity extends BaseActivity {
		IEchoLogic logic;
		final List<Object> received = new ArrayList<Object>();

		@Override
		protected void initLogics() {
			logic = (IEchoLogic) getLogicByInterfaceClass(IEchoLogic.class);
		}

		@Override
		protected void handleStateMessage(Message msg) {
			received.add(msg.what + ":" + msg.obj);
		}
	}

	@Test
	public void registeredLogicReachesTheActivityAndItsMessagesComeBack() throws Exception {
		// Set before the activity is built, so initLogics during setup can find the registered
		// logic.
		BaseActivity.setLogicBuilder(new EchoLogicBuilder(RuntimeEnvironment.getApplication()));
		ActivityController<EchoActivity> controller = Robolectric.buildActivity(EchoActivity.class).setup();
		EchoActivity activity = controller.get();
		assertSame(EchoLogicBuilder.LOGIC, activity.logic);

		activity.logic.echo("hi");
		// Waits at most 100 × 20 ms, idling the main looper each time so that a posted message is
		// delivered.
		for (int i = 0; i < 100 && activity.received.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// "7:hi" is msg.what and msg.obj joined by handleStateMessage.
		assertEquals("[7:hi]", activity.received.toString());

		controller.pause().stop().destroy();
		// Called after destroy; the recorded list must stay at one entry.
		activity.logic.echo("late");
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.received.size());
	}
}
