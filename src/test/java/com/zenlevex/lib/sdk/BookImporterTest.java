/*
 * Imports a temporary folder twice through BookImporter. It checks the count each run reports and
 * the shelf rows left in the database, so a second scan of the same files must add nothing.
 */
package com.zenlevex.lib.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestReaderApplication.class)
public class BookImporterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importsBookFilesOnceEach() throws Exception {
		// Two book files, one of them in a subfolder, and one .doc file. The expected count of 2
		// means the scan enters sub and leaves the .doc out.
		File dir = tmp.newFolder("books");
		new File(dir, "algebra.epub").createNewFile();
		new File(dir, "notes.doc").createNewFile();
		new File(dir, "sub").mkdir();
		new File(dir, "sub/physics.pdf").createNewFile();

		Application app = RuntimeEnvironment.getApplication();
		assertEquals(2, importFolder(app, dir));
		// The same files import 0 the second time, so a book already on the shelf is not added
		// again.
		assertEquals(0, importFolder(app, dir));

		// Read through the DAO from the application's RoboGuice injector; exactly two rows confirm
		// nothing was duplicated.
		List<Book> shelf = RoboGuice.getInjector(app).getInstance(ShelfDao.class).getAll(SqliteShelfDao.BOOK_INFO_MAPPER);
		assertEquals(2, shelf.size());
	}

	private int importFolder(Application app, File dir) throws Exception {
		// -1 marks that no count has been reported yet; the wait loop stops once onImportFinished
		// sets a count.
		final int[] imported = { -1 };
		new BookImporter(app, dir.getPath(), new BookImportListener() {
			public void onScanStarted(String path) {
			}

			public void onFileFound(String path, int count) {
			}

			public void onScanFinished(String path) {
			}

			public void onImportFinished(String path, int count) {
				imported[0] = count;
			}
		}).start();
		// Waits at most 500 × 10 ms, idling the main looper in case the finish callback is posted
		// there.
		for (int i = 0; i < 500 && imported[0] < 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Still -1 if the import never reported within the wait, which fails both equality checks.
		return imported[0];
	}
}
