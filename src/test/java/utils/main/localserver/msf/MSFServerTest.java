/*
 * Starts an MSFServer and requests byte ranges of a file over HTTP, addressing the file by its
 * absolute path appended to getHost(). Each byte holds its index modulo 256, so an offset error
 * shows up as mismatched content.
 */
package utils.main.localserver.msf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MSFServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aRangeOfACourseFileIsServedAsPartialContent() throws Exception {
		File video = new File(tmp.newFolder("course"), "video.mp4");
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		FileOutputStream out = new FileOutputStream(video);
		out.write(data);
		out.close();

		// The server is stopped in finally so that a failed assertion does not leave it running.
		MSFServer server = new MSFServer(0);
		server.start();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server.getHost() + video.getPath()).openConnection();
			// An open-ended range runs to the last byte: bytes 600 to 999, 400 bytes in all.
			connection.setRequestProperty("Range", "bytes=600-");
			// 206 is the HTTP Partial Content status.
			assertEquals(206, connection.getResponseCode());
			assertEquals("video/mp4", connection.getContentType());
			assertArrayEquals(Arrays.copyOfRange(data, 600, 1000), readAll(connection.getInputStream()));
			// a closed range holds both its ends
			connection = (HttpURLConnection) new URL(server.getHost() + video.getPath()).openConnection();
			connection.setRequestProperty("Range", "bytes=10-19");
			// copyOfRange's end is exclusive, so 10 to 20 gives the ten bytes 10 through 19.
			assertArrayEquals(Arrays.copyOfRange(data, 10, 20), readAll(connection.getInputStream()));
		} finally {
			server.stop();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		// Closing the stream releases the connection's input.
		in.close();
		return bytes.toByteArray();
	}
}
