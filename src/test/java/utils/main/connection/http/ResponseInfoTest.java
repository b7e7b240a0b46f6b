/*
 * Feeds hand-written bodies into a ResponseInfo marked OK and checks how isResponseOK judges them.
 * Two body shapes are accepted: one keyed by HR and ErrorMessage, the other by status with info or
 * data. When a body is rejected, the server's message is left in ResponseError's static error
 * text.
 */
package utils.main.connection.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elearning.common.config.environment.AppBuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import utils.main.connection.http.url.UFSUrlHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseInfoTest {

	@Before
	public void setUp() {
		// The AppBuildConfig is built only for its effect before any URL helper runs; the object
		// itself is discarded.
		new AppBuildConfig(RuntimeEnvironment.getApplication());
	}

	private ResponseInfo received(String body) {
		ResponseInfo info = new ResponseInfo(UFSUrlHelper.getStudentInfoUrl(), null);
		// The state is set to OK so that only the body's content decides the result.
		info.setResponseState(ResponseInfo.State.OK);
		info.setResponseString(body);
		return info;
	}

	@Test
	public void okBodyPasses() {
		assertTrue(received("{\"HR\":0,\"ErrorMessage\":\"\",\"Data\":{}}").isResponseOK());
		assertTrue(received("{\"status\":\"1\",\"data\":[]}").isResponseOK());
	}

	@Test
	public void errorBodyFailsAndKeepsTheServersMessage() {
		assertFalse(received("{\"HR\":1,\"ErrorMessage\":\"密码错误\",\"Remark\":\"\"}").isResponseOK());
		// ResponseError keeps only the latest message, so each check reads it right after its own
		// body.
		assertEquals("密码错误", ResponseError.getErrorInfo());
		assertFalse(received("{\"status\":\"error\",\"info\":\"无权限\"}").isResponseOK());
		assertEquals("无权限", ResponseError.getErrorInfo());
	}

	@Test
	public void nonJsonBodyFails() {
		assertFalse(received("<html>502 Bad Gateway</html>").isResponseOK());
		// A null body fails rather than throwing.
		assertFalse(received(null).isResponseOK());
	}
}
