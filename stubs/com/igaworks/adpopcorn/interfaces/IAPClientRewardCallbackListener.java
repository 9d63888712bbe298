/*
 * Stand-in for the Adpopcorn ad SDK's client reward listener: hears the user's pending reward
 * items and the answer to each item's delivery confirmation (see IgawAdpopcornExtension).
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener
{
	void onGetRewardInfo( boolean a_bSuccess, String a_strMessage, APClientRewardItem[] a_rewardItems );
	void onDidGiveRewardItemResult( boolean a_bSuccess, String a_strMessage, int a_nResultCode, String a_strCompletedRewardKey );
}
