/*
 * Constructing AppBuildConfig with the test application fills its static URL fields and release
 * flag, which the test reads only after that call.
 */
package elearning.common.config.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBuildConfigTest {

	@Test
	public void readsTheEntryOfTheEnvironment() {
		// Only the statics the constructor sets are checked; the instance itself is dropped.
		new AppBuildConfig(RuntimeEnvironment.getApplication());
		assertEquals("http://127.0.0.1:18080", AppBuildConfig.URL_UFS);
		assertEquals("http://127.0.0.1:18080/helper", AppBuildConfig.URL_QING_SHU_HELPER);
		assertEquals("http://127.0.0.1:18080/qsxt/common/V4_6", AppBuildConfig.URL_QSXT_COMMON);
		assertFalse(AppBuildConfig.isRelease);
	}
}
