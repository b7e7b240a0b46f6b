/*
 * Checks which activity GotoCommand.openActivity starts for a Branch holding one resource, chosen
 * by the resource's type and content path. open builds the branch, calls openActivity and returns
 * the intent the application shadow recorded. Each call waits just over a second first, so the
 * whole test takes more than six seconds.
 */
package utils.main.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.artifex.mupdflib.MuPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import elearning.GalleryPlayer;
import elearning.HtmlPlayer;
import elearning.SlidePlayer;
import elearning.base.course.courseware.Branch;
import utils.main.localserver.msf.config.Resource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GotoCommandTest {

	@Test
	public void eachResourceTypeOpensItsPlayer() throws Exception {
		Intent video = open("Content", "/course/lesson.mp4");
		// An mp4 under Content opens SlidePlayer, and the resource in the intent extra carries the
		// type HtmlPresentation.
		assertEquals(SlidePlayer.class.getName(), video.getComponent().getClassName());
		assertEquals("HtmlPresentation", ((Resource) video.getSerializableExtra(GotoCommand.INTENT_RESOURCE)).resourceType);
		assertEquals(HtmlPlayer.class.getName(), open("Content", "/course/page.html").getComponent().getClassName());
		assertEquals(MuPDFActivity.class.getName(), open("Content", "/course/book.pdf").getComponent().getClassName());
		// For a remote PDF, the intent's data is the URL itself.
		assertEquals("https://media-host.example/course/book.pdf", open("Content", "https://media-host.example/course/book.pdf").getDataString());
		// Paths without a suffix are routed by type alone: gallery goes to GalleryPlayer and
		// Presentation to SlidePlayer.
		assertEquals(GalleryPlayer.class.getName(), open("gallery", "/course/pictures").getComponent().getClassName());
		assertEquals(SlidePlayer.class.getName(), open("Presentation", "/course/slides").getComponent().getClassName());
	}

	private static Intent open(String type, String content) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Resource resource = new Resource();
		resource.resourceType = type;
		resource.content = content;
		Branch branch = new Branch();
		branch.needRecord = false;
		branch.resources = new Resource[] { resource };
		// openActivity drops a call that comes within a second of the one before
		Thread.sleep(1001);
		GotoCommand.openActivity(app, branch, true);
		// getNextStartedActivity also removes the intent from the shadow's queue, so each call
		// sees only its own.
		return shadowOf(app).getNextStartedActivity();
	}
}
