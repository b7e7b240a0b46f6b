/*
 * Switches the logged-in user through App.setUser and checks that UserCache values belong to the
 * current user id. GlobalCache values, by contrast, are shared by all users.
 */
package utils.main.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import elearning.base.login.model.User;
import elearning.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

  @Test
  public void userValuesArePerUserAndGoOnLogOut() {
    // The caches need the application context before any read or write.
    App.setApplicationContext(RuntimeEnvironment.getApplication());
    login("1");
    UserCache.cacheString("STUDENT_ID", "s1");
    GlobalCache.cacheInt("LastSchool", 3);
    login("2");
    // User 2 starts with none of user 1's values.
    assertNull(UserCache.getString("STUDENT_ID"));
    UserCache.cacheBoolean("has_new_version", true);
    login("1");
    assertEquals("s1", UserCache.getString("STUDENT_ID"));
    // A missing boolean reads as false.
    assertFalse(UserCache.getBoolean("has_new_version"));

    // clearAllCache runs while user 1 is logged in and removes only that user's values.
    UserCache.clearAllCache();
    TempCache.clear();
    assertNull(UserCache.getString("STUDENT_ID"));
    // GlobalCache values survive the clear.
    assertEquals(3, GlobalCache.getInt("LastSchool", 0));
    login("2");
    // User 2's flag is untouched by user 1's clear.
    assertTrue(UserCache.getBoolean("has_new_version"));
  }

  private static void login(String id) {
    User user = new User();
    user.setId(id);
    App.setUser(user);
  }
}
