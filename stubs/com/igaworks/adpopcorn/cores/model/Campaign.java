/*
 * Stand-in for the Adpopcorn SDK's offerwall campaign: one campaign as the ad server lists it, read
 * from its JSON object (keys named as the getters: "key", "title", "reward", "thumbnailUrl",
 * "type", "badgeType", "participated", "rewardType", "scheduleText", "promoted", "condition").
 */
package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

public class Campaign {
	protected final JSONObject json;

	public Campaign(JSONObject json) {
		this.json = json;
	}

	protected String text(String name) {
		return json.isNull(name) ? null : json.optString(name);
	}

	public String getKey() { return text("key"); }
	public String getTitle() { return text("title"); }
	public String getReward() { return text("reward"); }
	public String getThumbnailUrl() { return text("thumbnailUrl"); }
	public String getScheduleText() { return text("scheduleText"); }
	public String getCondition() { return text("condition"); }
	public int getType() { return json.optInt("type"); }
	public int getBadgeType() { return json.optInt("badgeType"); }
	public int getRewardType() { return json.optInt("rewardType"); }
	public boolean isParticipated() { return json.optBoolean("participated"); }
	public boolean isPromoted() { return json.optBoolean("promoted"); }
}
