package com.fenbedor;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: an HTTP server on 127.0.0.1 serving the bytes put in files (404 otherwise); paths
 * under /chunked/ are sent without a length, and under /cut/ without a length and broken off after the body.
 */
public class HTestServer {
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	private final HttpServer m_server;

	public HTestServer() throws Exception {
		// Port 0 lets the system pick a free port; url() reads back the real one.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/", a_exchange -> {
			String strPath = a_exchange.getRequestURI().getPath();
			// Every request is counted by path, 404s included.
			hits.merge(strPath, 1, Integer::sum);
			byte[] body = files.get(strPath);
			// A length of 0 sends the body chunked, and -1 sends no body, which suits a 404.
			a_exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : strPath.matches("/(chunked|cut)/.*") ? 0 : body.length);
			if (body != null) a_exchange.getResponseBody().write(body);
			// Throwing in place of close() leaves the chunked body without its closing chunk.
			if (strPath.startsWith("/cut/")) { a_exchange.getResponseBody().flush(); throw new IOException("cut"); }
			a_exchange.close();
		});
		// A cached pool answers overlapping requests at the same time.
		m_server.setExecutor(Executors.newCachedThreadPool());
		m_server.start();
	}

	public String url(String a_strPath) {
		return "http://127.0.0.1:" + m_server.getAddress().getPort() + a_strPath;
	}

	public void stop() {
		m_server.stop(0);
	}

	public static byte[] png(int a_nWidth, int a_nHeight, int a_nColor) {
		Bitmap bitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(a_nColor);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static boolean waitFor(BooleanSupplier a_condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 seconds, before giving up.
		for (int i = 0; i < 400 && !a_condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		return a_condition.getAsBoolean();
	}
}
