/*
 * Stand-in for the Adpopcorn SDK's settings. useStagingServer picks the staging reward server.
 * serverOverride, when set (e.g. "http://127.0.0.1:8080"), is where NetworkRequester sends every
 * request instead of the URL's own scheme, host and port; path and query are kept.
 */
package com.igaworks.adpopcorn.cores;

public class SdkConfig {
	public static boolean useStagingServer = false;
	public static String serverOverride = null;
}
