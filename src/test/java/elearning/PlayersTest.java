/*
 * Before each test, a temporary folder gets a table of contents (ELearning.xml) whose root holds
 * four entries: a video, an HTML page, a gallery of two images and a PDF. The files they name are
 * written beside it, the local server is started, and the entries are loaded into course. Each
 * test then opens one entry through open(). That builds a one-resource Branch, hands it to
 * GotoCommand.openActivity, reads back the intent that call started and builds the named activity
 * with Robolectric. Where a player works off the main thread, the test sleeps and idles the main
 * looper in a bounded loop. After each test the server is stopped.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.feifanuniv.elearningmain.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import elearning.base.course.courseware.Branch;
import elearning.common.App;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.util.GotoCommand;

/** Each player, opened by GotoCommand on a course folder made on disk, reaches its playing state. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/**
	 * JUnit makes a fresh directory for each test and deletes it afterwards, so course files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The root entry's children in file order: 0 is the video, 1 the page, 2 the gallery and 3 the
	 * PDF; the tests index into it by these positions.
	 */
	private Resource[] course;

	@Before
	public void makeCourse() throws Exception {
		File dir = tmp.newFolder("course");
		write(new File(dir, "ELearning.xml"), "<Resource><Type>Toc</Type><Id>c1</Id><Title>Course</Title><Resources>"
				+ "<Resource><Type>Content</Type><Title>Lesson</Title><Content>lesson.mp4</Content></Resource>"
				+ "<Resource><Type>Content</Type><Title>Page</Title><Content>page.html</Content></Resource>"
				+ "<Resource><Type>Gallery</Type><Title>Pictures</Title><Resources>"
				+ "<Resource><Type>Image</Type><Content>a.png</Content></Resource>"
				+ "<Resource><Type>Image</Type><Content>b.png</Content></Resource></Resources></Resource>"
				+ "<Resource><Type>Content</Type><Title>Book</Title><Content>book.pdf</Content></Resource>"
				+ "</Resources></Resource>");
		// Holds only a short text. The video's 5000 ms duration comes from the shadow metadata
		// that videoPlaysFromTheLocalServer registers, not from this file.
		write(new File(dir, "lesson.mp4"), "video");
		// One ten-second segment on an outside host. The stream test expects the player to end up
		// with a copy whose segment address points through the local server.
		write(new File(dir, "lesson.m3u8"), "#EXTM3U\n#EXTINF:10,\nhttp://video.example/s0.ts\n#EXT-X-ENDLIST\n");
		write(new File(dir, "page.html"), "<html><body>Lesson one</body></html>");
		// A minimal PDF whose page tree lists two kids (objects 3 and 4, Count 2), which
		// pdfShowsItsNameAndPageCount expects to see as "2 pages".
		write(new File(dir, "book.pdf"), "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
				+ "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R>>endobj\n"
				+ "4 0 obj<</Type/Page/Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
		for (String name : new String[] { "a.png", "b.png" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Each image is 4 by 3 pixels; galleryShowsTheFirstImage checks for the width of 4.
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// Set before the server starts and the resources load.
		App.setApplicationContext(RuntimeEnvironment.getApplication());
		ResourceFactory.runMsfServer();
		// Polls every 10 ms for at most 500 rounds, about five seconds, while the local host still
		// ends in ":0", that is, until the server reports a real port. If that never happens the
		// loop simply ends and the test runs on.
		for (int i = 0; i < 500 && ResourceFactory.getLocalHost().endsWith(":0"); i++) {
			Thread.sleep(10);
		}
		course = ResourceFactory.loadResource(new File(dir, "ELearning.xml").getPath()).resources;
	}

	@After
	public void tearDown() {
		// Stops the server after every test so that the next test's setup can start it again.
		ResourceFactory.destory();
	}

	@Test
	public void videoPlaysFromTheLocalServer() throws Exception {
		// getHost turns the lesson file's path into its address on the local server; the same
		// string is registered with the shadows below and checked against the video view.
		String url = ResourceFactory.getHost(course[0].content);
		// Robolectric's media shadows know no address until told. This gives the retriever a 5000
		// ms duration for the URL with empty headers, and the next line gives the same to
		// MediaPlayer, so the player's own check and prepare both succeed.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
		SlidePlayer player = (SlidePlayer) open(0);
		// the player checks the video on a worker thread first
		for (int i = 0; i < 500 && player.findViewById(R.id.vitamio) == null; i++) {
			Thread.sleep(10);
			// Runs the tasks posted to the main looper, so the view the worker's result leads to
			// can be added. The loop gives up after about five seconds.
			shadowOf(Looper.getMainLooper()).idle();
		}
		VideoView video = (VideoView) player.findViewById(R.id.vitamio);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(url, shadow.getVideoURIString());
		// Prepares a player on the address registered above and hands it to the video view's
		// prepared listener, as the framework would once preparing finished; the player's listener
		// should then start playback.
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(url);
		mp.prepare();
		shadow.getOnPreparedListener().onPrepared(mp);
		assertTrue(video.isPlaying());
	}

	@Test
	public void streamPlaysItsPlaylistThroughTheLocalServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The playlist itself is reached through the local server, like the lesson file.
		String url = ResourceFactory.getHost(new File(tmp.getRoot(), "course/lesson.m3u8").getPath());
		StreamMediaPlayer player = Robolectric.buildActivity(StreamMediaPlayer.class,
				new Intent(app, StreamMediaPlayer.class).putExtra("url", url)).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.vitamio);
		ShadowVideoView shadow = shadowOf(video);
		// The video view gets its path only after the player has fetched the playlist, so this
		// waits for up to 500 rounds of 10 ms.
		for (int i = 0; i < 500 && shadow.getVideoPath() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The "\A" delimiter makes the whole file one token, so next() returns the complete
		// playlist text.
		Scanner local = new Scanner(new File(shadow.getVideoPath()), "UTF-8").useDelimiter("\\A");
		assertTrue(local.next().contains(ResourceFactory.getLocalHost() + "/video.example/s0.ts"));
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(video.isPlaying());
	}

	@Test
	public void pageLoadsFromTheLocalServer() throws Exception {
		HtmlPlayer player = (HtmlPlayer) open(1);
		// Robolectric's WebView loads nothing, so the test reads the last URL it was given and
		// fetches that from the running local server itself.
		String url = shadowOf((android.webkit.WebView) player.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(ResourceFactory.getHost(course[1].content), url);
		assertEquals("<html><body>Lesson one</body></html>", new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
	}

	@Test
	public void galleryShowsTheFirstImage() throws Exception {
		GalleryPlayer player = (GalleryPlayer) open(2);
		// "1/2" means the first of the gallery's two images is shown.
		assertEquals("1/2", ((TextView) player.findViewById(R.id.gallery_player_tips)).getText().toString());
		ImageView image = (ImageView) ((ViewGroup) player.findViewById(R.id.gallery_player_content)).getChildAt(0);
		// The width 4 is that of the PNGs written in makeCourse.
		assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void pdfShowsItsNameAndPageCount() throws Exception {
		Activity reader = open(3);
		// The reader's text is the first child of its content view.
		assertEquals("book.pdf (2 pages)", ((TextView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void aPackagedPdfOpenedTwiceIsCopiedWhole() throws Exception {
		// Moves the PDF into a folder named pack.msf and points entry 3 at it, so the reader takes
		// the packaged path.
		File book = new File(tmp.newFolder("pack.msf"), "book.pdf");
		new File(tmp.getRoot(), "course/book.pdf").renameTo(book);
		course[3].content = book.getPath();
		// Opened twice: the copy left after the second open must still be as long as the source.
		open(3);
		open(3);
		// The copy is named by the decimal String.hashCode of the source path, which may be
		// negative, inside the application's files directory.
		File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), String.valueOf(book.getPath().hashCode()));
		assertEquals(book.length(), copy.length());
	}

	private Activity open(int index) throws Exception {
		Branch branch = new Branch();
		branch.needRecord = false;
		branch.resources = new Resource[] { course[index] };
		// GotoCommand drops a call within a second of the one before
		Thread.sleep(1001);
		Application app = RuntimeEnvironment.getApplication();
		GotoCommand.openActivity(app, branch, true);
		// Robolectric records a started activity but does not run it, so the test builds the named
		// class from the same intent; setup() takes it through create, start and resume.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static void write(File file, String text) throws Exception {
		// Writes the text as UTF-8 bytes, replacing any earlier file of that name.
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
