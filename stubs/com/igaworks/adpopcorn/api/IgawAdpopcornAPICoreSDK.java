/*
 * Stand-in for the Adpopcorn SDK's core: holds the campaigns its ad server lists (none unless a
 * caller adds some; the offerwall shows them through CampaignListAdapter, video ones as
 * VideoCampaignModel), and logs each offerwall outcome sent through sendOnClickCallback.
 */
package com.igaworks.adpopcorn.api;

import android.content.Context;
import android.util.Log;

import com.igaworks.adpopcorn.cores.model.Campaign;

import java.util.ArrayList;
import java.util.List;

public class IgawAdpopcornAPICoreSDK {
	private static final String TAG = "AdpopcornSDK";
	private static IgawAdpopcornAPICoreSDK instance;
	private final List<Campaign> campaigns = new ArrayList<Campaign>();

	public static synchronized IgawAdpopcornAPICoreSDK getInstance(Context context) {
		if (instance == null)
			instance = new IgawAdpopcornAPICoreSDK();
		return instance;
	}

	// The ad server's campaign list, live: the offerwall reads it, a test's own call fills it.
	public List<Campaign> getCampaigns() {
		return campaigns;
	}

	public void sendOnClickCallback(boolean result, int code, String message) {
		Log.i(TAG, "onClick result=" + result + " code=" + code + " " + message);
	}
}
