/*
 * Stand-in for the Adpopcorn SDK's custom offerwall layout settings: the host app's row layout and
 * the ids of its views. All zero by default, so CampaignListAdapter builds its own rows.
 */
package com.igaworks.adpopcorn.style;

public class APCustomOfferwallLayout {
	public static int layoutResId, backgroundLayoutResId, campaignIconIvResId, videoIconIvResId,
	titleTvResId, scheduleTvResId, rewardTvResId, badgeIconIvResId, partiTypeTvResId, conditionTvResId;
	// Row height in pixels for the custom layout.
	public static int height;
}
