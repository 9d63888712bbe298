/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks.adpopcorn.cores.model;

public class APClientRewardItem
{
	public String getRTID() { return ""; }
	public String getCampaignKey() { return ""; }
	public String getCampaignTitle() { return ""; }
	public String getItemKey() { return ""; }
	public String getItemName() { return ""; }
	public long getRewardQuantity() { return 0; }
	public void didGiveRewardItem() {}
}
