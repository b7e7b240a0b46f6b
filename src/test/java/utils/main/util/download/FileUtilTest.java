/*
 * Uses temporary folders to check FileUtil's recursive size and delete and its size labels. It
 * also checks how createNewFile treats an existing file and how Encode escapes a URL.
 */
package utils.main.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.main.util.download.util.Encode;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void folderSizeAndDeleteCoverEverythingBelow() throws Exception {
		File base = tmp.newFolder("QingShu");
		write(new File(base, "a.msf"), 1000);
		File sub = new File(base, "video/1");
		sub.mkdirs();
		write(new File(sub, "0.ts"), 2048);
		// The size adds up files at every depth: 1000 plus 2048 bytes.
		assertEquals(3048, FileUtil.getFileSize(base));
		// 3048 / 1024 is about 2.98, shown with one decimal as 3.0KB.
		assertEquals("3.0KB", FileUtil.formatSize(FileUtil.getFileSize(base)));
		assertEquals("0B", FileUtil.formatSize(0L));
		// 1536 * 1024 bytes is 1.5 * 1024 * 1024, so the label is 1.5MB.
		assertEquals("1.5MB", FileUtil.formatSize(1536 * 1024));

		FileUtil.deleteFile(base);
		assertFalse(base.exists());
		// Reading a path that no longer exists gives null.
		assertNull(FileUtil.getFileContent(base.getPath()));
	}

	@Test
	public void createNewFileKeepsAPartialDownload() throws Exception {
		File part = new File(tmp.getRoot(), "course/1/part.mp4");
		// The course/1 folders do not exist yet; createNewFile makes them along with an empty
		// file.
		FileUtil.createNewFile(part.getPath());
		assertEquals(0, part.length());
		write(part, 10);
		// A second call leaves the existing 10 bytes in place.
		FileUtil.createNewFile(part.getPath());
		assertEquals(10, part.length());
	}

	@Test
	public void encodeEscapesOnlyNonAsciiText() {
		// Only the non-ASCII runs are percent-encoded as UTF-8 bytes; +, /, :, ?, & and = stay as
		// written.
		assertEquals("http://h.example/%E8%AF%BE%E4%BB%B6+1/a.mp4?id=2&n=%E4%B8%80",
				new Encode().getUrl("http://h.example/课件+1/a.mp4?id=2&n=一"));
	}

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}
}
