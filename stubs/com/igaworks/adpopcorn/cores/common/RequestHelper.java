/*
 * Stand-in for the Adpopcorn SDK's request helper: the device's network type ("wifi", "mobile" or
 * "none") and a request signature, the SHA-256 hex digest of the campaign key and the auth token.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RequestHelper {
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "none";
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String makeSignature(String campaignKey, String authToken) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest((campaignKey + authToken).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
