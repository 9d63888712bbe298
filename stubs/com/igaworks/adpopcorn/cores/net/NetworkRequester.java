/*
 * Stand-in for the Adpopcorn SDK's network requester: sends a real HTTP request on a worker thread
 * (a GET with the parameters as the query, or a POST of a JSON body) and hands the answer, or the
 * timeout, to the listener on the main thread. SdkConfig.serverOverride redirects every request.
 */
package com.igaworks.adpopcorn.cores.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.SdkConfig;
import com.igaworks.adpopcorn.cores.model.ResponseResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkRequester {
	private static final String TAG = "AdpopcornSDK";
	// Connect and read timeout of each request, in milliseconds.
	public static int timeoutMillis = 10000;

	public interface ResponseListener {
		void onNetResponseListener(int requestCode, ResponseResult result);
	}

	private final Context context;

	public NetworkRequester(Context context) {
		this.context = context;
	}

	public void requestWithParam(int requestCode, String url, String param, ResponseListener listener) {
		if (param != null && param.length() > 0)
			url += (url.contains("?") ? "&" : "?") + param;
		send(requestCode, url, null, listener);
	}

	public void requestWithJson(int requestCode, String url, JSONObject body, ResponseListener listener) {
		send(requestCode, url, body.toString(), listener);
	}

	private void send(final int requestCode, final String url, final String body, final ResponseListener listener) {
		Log.i(TAG, "request " + requestCode + " " + (body == null ? "GET " : "POST ") + url + (body == null ? "" : " " + body));
		new Thread(new Runnable() {
			public void run() {
				final ResponseResult result = fetch(url, body);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onNetResponseListener(requestCode, result);
					}
				});
			}
		}, "NetworkRequester").start();
	}

	private static ResponseResult fetch(String url, String body) {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			if (SdkConfig.serverOverride != null)
				target = new URL(SdkConfig.serverOverride + target.getFile());
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				conn.setFixedLengthStreamingMode(bytes.length);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(bytes);
				}
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream is = in) {
					byte[] b = new byte[4096];
					for (int n; (n = is.read(b)) > 0; )
						buf.write(b, 0, n);
				}
			}
			String answer = buf.toString("UTF-8");
			Log.i(TAG, "answer " + status + " " + answer);
			return new ResponseResult(false, answer);
		} catch (SocketTimeoutException e) {
			Log.i(TAG, "timeout " + url);
			return new ResponseResult(true, "");
		} catch (Exception e) {
			Log.i(TAG, "failed " + url + ": " + e);
			return new ResponseResult(false, "");
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
