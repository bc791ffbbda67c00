/*
 * Runs NetworkRequest against a local HttpServer whose one handler picks the answer by path. It
 * checks the result code each outcome gives, and that a slow update_order POST is followed by a
 * single GET.
 */
package com.galvolin.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The result codes HttpNetworkClient gives each outcome, and its retry of update_order. */
@RunWith(RobolectricTestRunner.class)
public class HttpNetworkClientTest {

	private HttpServer server;
	/**
	 * Holds request methods in arrival order. The handler runs on pool threads, which is why a
	 * copy-on-write list is used.
	 */
	private final List<String> methods = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalvolinPlatform.init(activity, null);
		// Port 0 lets the system pick a free loopback port, which send reads back through
		// getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool keeps a sleeping update_order handler from blocking later requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			methods.add(exchange.getRequestMethod());
			if (path.equals("/api/pay/update_order") && exchange.getRequestMethod().equals("POST")) {
				try {
					// Holding the POST for 11 seconds makes the client time out. The GET that
					// follows is answered at once.
					Thread.sleep(11000);
				} catch (InterruptedException e) {
				}
			}
			// /text gets a body that is not JSON, /missing gets a 404, and any other path gets 200
			// with ret 0.
			byte[] body = (path.equals("/text") ? "not json" : "{\"ret\":0,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private int send(String path) throws InterruptedException {
		// poll waits up to 30 seconds. If no result arrives it returns null, and unboxing that to
		// int throws, which fails the test.
		final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(2);
		new NetworkRequest("http://127.0.0.1:" + server.getAddress().getPort() + path, new HashMap<String, String>()) {
			@Override
			public void onResponse(Result result) {
				results.add(result.ret);
			}
		}.connect();
		return results.poll(30, TimeUnit.SECONDS);
	}

	@Test
	public void answersAreMappedToResultCodes() throws Exception {
		// The result codes checked here are 0 for success, 4 for an HTTP error, 6 for a body that
		// cannot be parsed, and -1 when there is no active network.
		assertEquals(0, send("/ok"));
		// more refusals than the pool holds connections for one host: each gives its connection back
		for (int i = 0; i < 3; i++)
			assertEquals(4, send("/missing"));
		assertEquals(6, send("/text"));
		ConnectivityManager connectivity = (ConnectivityManager) GalvolinController.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connectivity, and the request then ends with -1.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(-1, send("/ok"));
	}

	@Test
	public void aTimedOutUpdateOrderIsRetriedOnceByGet() throws Exception {
		assertEquals(0, send("/api/pay/update_order"));
		// Exactly one POST and then one GET reached the server.
		assertEquals(List.of("POST", "GET"), methods);
	}
}
