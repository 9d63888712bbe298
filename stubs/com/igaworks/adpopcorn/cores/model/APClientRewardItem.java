/*
 * Stand-in for the Adpopcorn ad SDK's client reward item: one reward the ad server holds for a
 * user until the app confirms it gave the item (didGiveRewardItem, answered through
 * IgawAdpopcornExtension's reward listener).
 */
package com.igaworks.adpopcorn.cores.model;

import com.igaworks.adpopcorn.IgawAdpopcornExtension;

public class APClientRewardItem
{
	private final String m_strUserId;
	private final String m_strRTID;
	private final String m_strCampaignKey;
	private final String m_strCampaignTitle;
	private final String m_strItemKey;
	private final String m_strItemName;
	private final long m_lQuantity;

	public APClientRewardItem( String a_strUserId, String a_strRTID, String a_strCampaignKey, String a_strCampaignTitle, String a_strItemKey, String a_strItemName, long a_lQuantity )
	{
		m_strUserId = a_strUserId;
		m_strRTID = a_strRTID;
		m_strCampaignKey = a_strCampaignKey;
		m_strCampaignTitle = a_strCampaignTitle;
		m_strItemKey = a_strItemKey;
		m_strItemName = a_strItemName;
		m_lQuantity = a_lQuantity;
	}

	public String getUserId() { return m_strUserId; }
	public String getRTID() { return m_strRTID; }
	public String getCampaignKey() { return m_strCampaignKey; }
	public String getCampaignTitle() { return m_strCampaignTitle; }
	public String getItemKey() { return m_strItemKey; }
	public String getItemName() { return m_strItemName; }
	public long getRewardQuantity() { return m_lQuantity; }

	/** Tells the ad server the item was given to the user; the answer reaches the reward listener. */
	public void didGiveRewardItem()
	{
		IgawAdpopcornExtension.confirmRewardItem( this );
	}
}
