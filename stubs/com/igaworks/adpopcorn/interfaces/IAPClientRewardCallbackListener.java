/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener
{
	void onGetRewardInfo( boolean a_bSuccess, String a_strMessage, APClientRewardItem[] a_rewardItems );
	void onDidGiveRewardItemResult( boolean a_bSuccess, String a_strMessage, int a_nResultCode, String a_strCompletedRewardKey );
}
