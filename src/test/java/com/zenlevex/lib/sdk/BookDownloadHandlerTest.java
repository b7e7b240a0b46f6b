/*
 * Checks that BookDownloadHandler builds its lookup from the assist record stored by
 * ResourceCallbackImpl.onBookDownload, and turns the JSON answer into the final download URL. A
 * JDK HttpServer answers the lookup path and is reached through the JVM proxy properties. The test
 * records the query the server received and the value handed to the listener.
 */
package com.zenlevex.lib.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elnoren.document.Book;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookDownloadHandlerTest {
	/**
	 * Started in the test and stopped in tearDown, which also clears the proxy properties so later
	 * tests connect directly.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void downloadUrlComesFromTheStoredAssistRecord() throws Exception {
		// One-element arrays let the anonymous handler and listener write values that the test
		// then reads.
		final String[] query = new String[1];
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/views/specific/mobilejson/searchbookforiphone.jsp", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				query[0] = exchange.getRequestURI().getQuery();
				// epuburl is the download-by-URL prefix followed by a URL whose query holds
				// non-ASCII text. The expected result drops the prefix and encodes that text as
				// gb2312.
				byte[] body = ("{\"flag\":1,\"epuburl\":\"" + ScholarshipUrls.DOWNLOAD_BY_URL
						+ "http://files.example/b.epub?coverurl=\u5c01\u9762\"}").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		// the lookup's fixed host is reached through an HTTP proxy setting pointing at this machine
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		Application app = RuntimeEnvironment.getApplication();
		// Stores the record for book ss7. The values 42, dx7 and dcode come back as unitid,
		// dxNumber and d in the asserted query.
		new ResourceCallbackImpl(app).onBookDownload(42, "dx7", "ss7", "dcode");
		Book book = new Book();
		book.ssid = "ss7";
		final Object[] result = new Object[1];
		new BookDownloadHandler().getDownloadUrl(app, book, new AsyncTaskListenerImpl() {
			@Override
			public void onPostExecute(Object r) {
				// A null result is stored as "none", so the wait loop still ends early.
				result[0] = r == null ? "none" : r;
			}
		});
		// Waits at most 500 × 10 ms, idling the main looper so that a callback posted there can
		// run.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}

		// The whole query string is compared, so parameter order matters too.
		assertEquals("json=mjson&dxNumber=dx7&d=dcode&unitid=42&showdown=1", query[0]);
		assertEquals("http://files.example/b.epub?coverurl=" + URLEncoder.encode("\u5c01\u9762", "gb2312"), result[0]);
	}
}
