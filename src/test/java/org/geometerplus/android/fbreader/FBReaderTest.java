/*
 * Builds a small EPUB in a temporary folder, passes its path to FBReader, and turns the intent
 * that openBookActivity starts into a real FBReader activity. The test then reads the book title
 * and the page text laid out inside a ScrollView, and checks that tapping the page opens a popup
 * and the bottom menu. FBReader.set must run before openBookActivity, because that call is given
 * null for both of its last arguments and the path reaches the reader only through set.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FBReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void opensTheEpubSetByTheProgram() throws Exception {
		File epub = tmp.newFile("course.epub");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
		// The mimetype entry is written first, as the EPUB container layout expects.
		put(zip, "mimetype", "application/epub+zip");
		// container.xml points the reader at OPS/book.opf, and the hrefs inside that package are
		// found under OPS/.
		put(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OPS/book.opf\" "
				+ "media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
		// The manifest lists c2 before c1 and puts href before id on one item, while the spine
		// orders c1 then c2. The expected text shows that reading follows the spine.
		put(zip, "OPS/book.opf", "<package><metadata><dc:title>Linear Algebra</dc:title></metadata><manifest>"
				+ "<item id=\"c2\" href=\"two.xhtml\"/><item href=\"one.xhtml\" id=\"c1\"/></manifest>"
				+ "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
		put(zip, "OPS/one.xhtml", "<html><body><h1>Vectors</h1><p>A vector has <b>size</b> &amp; direction.</p></body></html>");
		put(zip, "OPS/two.xhtml", "<html><body><h2>Matrices</h2><p>A matrix is a table.</p></body></html>");
		// Closing the stream writes the zip's central directory; without it the file cannot be
		// opened as an archive.
		zip.close();

		Application app = RuntimeEnvironment.getApplication();
		FBReader.set(epub.getPath());
		FBReader.openBookActivity(app, null, null);
		Intent started = shadowOf(app).getNextStartedActivity();
		FBReader reader = Robolectric.buildActivity(FBReader.class, started).setup().get();

		// The activity title comes from dc:title in the package metadata.
		assertEquals("Linear Algebra", reader.getTitle().toString());
		ViewGroup root = (ViewGroup) reader.findViewById(android.R.id.content);
		// The page is reached by position: content root, its first child group, the ScrollView,
		// then the TextView inside it.
		TextView page = (TextView) ((ScrollView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0);
		// Both chapters land on one page, with each heading and paragraph joined by a blank line.
		// The bold run is flattened into its sentence, and &amp; becomes a plain ampersand.
		assertEquals("Vectors\n\nA vector has size & direction.\n\nMatrices\n\nA matrix is a table.", page.getText().toString());

		page.performClick();
		// A tap on the page makes ZLApplication report an active popup and shows the bottom main
		// menu.
		assertTrue(ZLApplication.Instance().getActivePopup() != null);
		assertEquals(View.VISIBLE, reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.bottom_main_menu).getVisibility());
	}

	/**
	 * Writes one UTF-8 text entry. The caller closes the stream.
	 */
	private static void put(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}
}
