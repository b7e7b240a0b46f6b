/*
 * Writes HLS playlist text to a temporary file and parses it with Playlist.parse, checking both
 * the segment elements it yields and the inputs it rejects. Tags such as TARGETDURATION and
 * ENDLIST produce no element, and each EXTINF line pairs with the URI line below it.
 */
package utils.main.player.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlaylistTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void segmentsKeepDurationsAndTheKeyAboveThem() throws Exception {
		// The key line sits between s0 and s1, and METHOD=NONE sits between s1 and s2, so the key
		// covers s1 only.
		List<Element> elements = Playlist.parse(new FileReader(write("#EXTM3U\n"
				+ "#EXT-X-TARGETDURATION:10\n"
				+ "#EXTINF:9.5,\nhttp://host/v/s0.ts\n"
				+ "#EXT-X-KEY:METHOD=AES-128,URI=\"http://host/key.txt\",IV=0x01\n"
				+ "#EXTINF:10,part\nhttp://host/v/s1.ts\n"
				+ "#EXT-X-KEY:METHOD=NONE\n"
				+ "#EXTINF:3,\ns2.ts\n#EXT-X-ENDLIST\n"))).getElements();
		assertEquals(3, elements.size());
		assertEquals("http://host/v/s0.ts", elements.get(0).getURI().toString());
		// getExactDuration keeps the fraction 9.5, while getDuration is read as a whole number, 10
		// for s1.
		assertEquals(9.5, elements.get(0).getExactDuration(), 0);
		assertFalse(elements.get(0).isEncrypted());
		assertEquals(10, elements.get(1).getDuration());
		assertEquals("AES-128", elements.get(1).getEncryptionInfo().getMethod());
		assertEquals("http://host/key.txt", elements.get(1).getEncryptionInfo().getURI().toString());
		// After METHOD=NONE a segment has no encryption info at all, not an info object with a
		// NONE method.
		assertNull(elements.get(2).getEncryptionInfo());
		// A relative URI is kept exactly as written.
		assertEquals("s2.ts", elements.get(2).getURI().toString());
	}

	@Test
	public void brokenLinesGiveParseException() throws Exception {
		// The three inputs are a non-numeric duration, a URI containing a space, and a key line
		// without METHOD.
		String[] broken = { "#EXTINF:ten,\na.ts\n", "#EXTINF:1,\nhttp://host/a b.ts\n",
				"#EXT-X-KEY:URI=\"k.txt\"\n" };
		for (String text : broken) {
			try {
				Playlist.parse(new FileReader(write(text)));
				// fail names any input that parsed without error; the empty catch accepts the
				// expected exception.
				fail(text);
			} catch (ParseException expected) {
			}
		}
	}

	private File write(String text) throws Exception {
		File file = tmp.newFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}
}
