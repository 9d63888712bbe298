/*
 * Stand-in for the Adpopcorn SDK's video campaign (type 16): a Campaign with what the video
 * dialog reads from its JSON object ("authToken", "subtitle", "iconUrl", "redirectUrl", "videoUrl",
 * "buttonText", "actionType", "landingOnComplete", "rewardSecond" (-1 when absent: no early
 * claim), "startTrackingUrl", "clickTrackingUrl", "rewardName").
 */
package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

public class VideoCampaignModel extends Campaign {
	public VideoCampaignModel(JSONObject json) {
		super(json);
	}

	public String getCampaignKey() { return getKey(); }
	public String getAuthToken() { return text("authToken"); }
	public String getSubtitle() { return text("subtitle"); }
	public String getIconUrl() { return text("iconUrl"); }
	public String getRedirectUrl() { return text("redirectUrl"); }
	public String getVideoUrl() { return text("videoUrl"); }
	public String getButtonText() { return text("buttonText"); }
	public String getStartTrackingUrl() { return text("startTrackingUrl"); }
	public String getClickTrackingUrl() { return text("clickTrackingUrl"); }
	public String getRewardName() { return text("rewardName"); }
	public int getActionType() { return json.optInt("actionType"); }
	public int getRewardSecond() { return json.optInt("rewardSecond", -1); }
	public boolean isLandingOnComplete() { return json.optBoolean("landingOnComplete"); }
}
