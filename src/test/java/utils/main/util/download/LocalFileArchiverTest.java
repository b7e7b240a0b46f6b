/*
 * Checks that LocalFileArchiver answers file lengths from a scan taken when the instance is
 * obtained, while generalArchiver reads the file system each time.
 */
package utils.main.util.download;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileArchiverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lengthsComeFromTheLastScanOfTheFolder() throws Exception {
		File folder = tmp.newFolder("course");
		File part = new File(folder, "part.mp4");
		write(part, 10);
		LocalFileArchiver archiver = LocalFileArchiver.getInstance(folder.getPath());
		// The lookup matches on the file name, so a same-named file from another folder gets 10.
		assertEquals(10, archiver.getFileLength(new File("elsewhere/part.mp4")));

		write(part, 25);
		// The rewrite to 25 bytes is not seen; the scanned length of 10 remains.
		assertEquals(10, archiver.getFileLength(part));
		assertEquals(25, archiver.generalArchiver().getFileLength(part));
		// A name not found in the scan gives 0.
		assertEquals(0, archiver.getFileLength(new File(folder, "missing.mp4")));
	}

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}
}
