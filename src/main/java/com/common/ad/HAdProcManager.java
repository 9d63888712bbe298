/*
 * Links a Unity game to several offerwall SDKs and forwards earned rewards to the game. The first
 * non-null activity passed to Init sets up helper managers, hashes the device ID, and starts each
 * SDK in its own try block. Each SDK gets a flag that is set only if its setup does not throw.
 * Each reward-check method returns early unless its SDK's flag is set and both the user ID and the
 * device hash are non-empty. It then asks its SDK for points or pending items, formats any
 * positive reward as an "<item>" string with backtick-separated fields, and sends it to the Unity
 * object NativeManager through OnReceiveFreeCash. The lifecycle methods track the current activity
 * and start or end the IgawCommon session.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.appdata.AppDataManager;
import com.common.appdata.AppDataManager.AppDataItem;
import com.fenbedor.Manager.HActivityManager;
import com.fenbedor.Manager.HProcManager;
import com.fenbedor.Objects.HDate;
import com.fenbedor.Objects.HToast;
import com.fenbedor.Util.HUtil;
import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.bralarel.delivery.GCMIntentService;
import com.bralarel.delivery.R;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class HAdProcManager 
{
	/**
	 * Created lazily by shared() under the class lock, so concurrent first calls still produce one
	 * instance.
	 */
	static HAdProcManager m_sharedInstance = null;
	
	public AppDataItem m_appData = null;
	
	/**
	 * m_activity and m_context follow the activity most recently passed to Init or OnResume, while
	 * m_activityMain keeps the first one so the lifecycle methods can tell when the main activity
	 * is current.
	 */
	private Activity m_activity = null;
	private Activity m_activityMain = null;
	private Context m_context = null;
	
	/**
	 * Each flag becomes true only after its SDK's setup block finishes without an exception; the
	 * matching reward check does nothing while it is false.
	 */
	private boolean m_bInitAdPopcorn = false;
	private boolean m_bInitTNK = false;
	private boolean m_bInitNAS = false;
	private boolean m_bInitTapjoy = false;
	private boolean m_bInitAdsync = false;
	
	/**
	 * Pending holds items queued and acknowledged in onGetRewardInfo whose delivery result has not
	 * arrived; the end list holds confirmed items and is never cleared, so the same item reported
	 * again is skipped for the life of this object.
	 */
	private ArrayList<APClientRewardItem> m_ltAdpopcornRewardItems = new ArrayList<APClientRewardItem>();
	private ArrayList<APClientRewardItem> m_ltAdpopcornRewardEndItems = new ArrayList<APClientRewardItem>();
	
	public static HAdProcManager shared()
	{
		synchronized(HAdProcManager.class) 
		{
			if(m_sharedInstance==null) { m_sharedInstance = new HAdProcManager(); }
		}
		return m_sharedInstance;
	}
	
	public void Init(Activity a_activity)
	{
		if(a_activity==null) return;
		
		// Setup runs only for the first non-null activity; later calls just repoint the current
		// activity and context.
		if(this.m_activityMain==null)
		{
			this.m_activityMain = a_activity;
			this.m_activity = a_activity;
			this.m_context = a_activity;
			
			// The managers are initialized before GetDataItem at the next step reads the app data.
			HProcManager.shared().Init(this.m_context);
			AppDataManager.shared().Init(this.m_activity);
			HActivityManager.shared().Init(this.m_activity);
			HToast.Init(this.m_context);
			HActivityManager.shared().setCurActivity(this.m_activityMain);
			HUtil.CreateHomeDirectory(this.m_context);
			
			this.m_appData = AppDataManager.shared().GetDataItem();
			this.m_appData.strDeviceID = HUtil.GetDeviceID(this.m_context);
			// The MD5 of the device ID serves as the user identifier for the ad SDKs and as the
			// first field of every reward string.
			this.m_appData.strDeviceIDMD5 = HUtil.MD5(this.m_appData.strDeviceID);
			
			// A failure here is swallowed so the ad SDK setup below still runs.
			try
			{
				GCMIntentService.startGCM(this.m_context);
			}
			catch(Exception e)
			{
			}
			
			try
			{
				// Each SDK has its own try block, so one failing SDK leaves only its own flag
				// false and does not stop the others.
				IgawCommon.startSession(this.m_activity);
				IgawCommon.setUserId(this.m_context, this.m_appData.strDeviceIDMD5);
				
				IgawAdpopcorn.setEventListener(this.m_context, new IAdPOPcornEventListener()
				{
					@Override
					public void OnClosedOfferWallPage() 
					{
					}
				});
				
				IgawAdpopcornExtension.setClientRewardCallbackListener(this.m_context, new IAPClientRewardCallbackListener()
				{
					@Override
					public void onGetRewardInfo(boolean isSuccess, String message, APClientRewardItem[] rewardItems) 
					{		
						try
						{
							if(isSuccess)
							{
								for(APClientRewardItem rewardItem : rewardItems)
								{
									// skip items that are already pending or already delivered
									boolean bExist = false;
									for(int i=0; i<m_ltAdpopcornRewardItems.size(); i++)
									{
										APClientRewardItem curRewardItem = m_ltAdpopcornRewardItems.get(i);
										if(
											rewardItem.getRTID().compareTo(curRewardItem.getRTID())==0 &&
											rewardItem.getCampaignKey().compareTo(curRewardItem.getCampaignKey())==0 &&
											rewardItem.getItemKey().compareTo(curRewardItem.getItemKey())==0						
										)
										{
											bExist = true;
											break;
										}
									}
									for(int i=0; i<m_ltAdpopcornRewardEndItems.size(); i++)
									{
										APClientRewardItem curRewardItem = m_ltAdpopcornRewardEndItems.get(i);
										if(
											rewardItem.getRTID().compareTo(curRewardItem.getRTID())==0 &&
											rewardItem.getCampaignKey().compareTo(curRewardItem.getCampaignKey())==0 &&
											rewardItem.getItemKey().compareTo(curRewardItem.getItemKey())==0						
										)
										{
											bExist = true;
											break;
										}
									}
									
									if(!bExist)
									{
										m_ltAdpopcornRewardItems.add(rewardItem);
										// Acknowledging the item triggers
										// onDidGiveRewardItemResult, which finds the pending entry
										// again by its RTID.
										rewardItem.didGiveRewardItem();
									}
								}
							} else {
								Log.d("adpopcorn", "On Fail To Request Reward Items"); 
							}
						} catch(Exception e) {}
					}

					@Override
					public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String completedRewardKey) 
					{
						try
						{
							if(isSuccess)
							{
								AppDataItem appData = AppDataManager.shared().GetDataItem();
								String strParam = "";
								
								for(int i=0; i<m_ltAdpopcornRewardItems.size(); i++)
								{
									APClientRewardItem rewardItem = m_ltAdpopcornRewardItems.get(i);
									// Only the RTID is matched here, unlike the three-key
									// duplicate check in onGetRewardInfo.
									if(rewardItem.getRTID().compareTo(completedRewardKey)==0)
									{
										// Backticks separate the fields of strParam, so they are
										// replaced in the device hash.
										String strDVID = appData.strDeviceIDMD5.replace("`", "ttt");
										String strItemID = rewardItem.getItemName()+"("+rewardItem.getItemKey()+")";
										String strCampaignKey = rewardItem.getCampaignTitle()+"("+rewardItem.getCampaignKey()+")";
										String strRTID = rewardItem.getRTID();
										
										// For example, RTID "r1", campaign "Quiz" with key "c9",
										// item "Coin" with key "k2" and quantity 100 give
										// "<item>HASH`ADPOPCORN`r1/Quiz(c9)/Coin(k2)`100</item>".
										strParam += "<item>"+strDVID + "`"+"ADPOPCORN"+"`"+(strRTID.length()<1?"NULL":strRTID)+"/"+(strCampaignKey.length()<1?"NULL":strCampaignKey)+"/"+(strItemID.length()<1?"NULL":strItemID)+"`"+rewardItem.getRewardQuantity()+"</item>";
										
										// Moving the item to the end list makes any later report
										// of it fail the duplicate check; removing during the loop
										// is fine because the loop breaks right after.
										m_ltAdpopcornRewardItems.remove(rewardItem);
										m_ltAdpopcornRewardEndItems.add(rewardItem);
										try
										{
											UnityPlayer.UnitySendMessage("NativeManager", "OnReceiveFreeCash", strParam);
										}
										catch(Exception e)
										{
											
										}
										
										break;
									}
								}
								
							} else {
								Log.d("adpopcorn", completedRewardKey + " 아이템을 유저에게 지급처리완료 실패"); 
								Log.d("adpopcorn", "이유 : " + message);
								// The item stays pending on the server, so it leaves the pending list
								// here and the next reward check queues and acknowledges it again.
								for(int i=0; i<m_ltAdpopcornRewardItems.size(); i++)
								{
									if(m_ltAdpopcornRewardItems.get(i).getRTID().compareTo(completedRewardKey)==0)
									{
										m_ltAdpopcornRewardItems.remove(i);
										break;
									}
								}
							}
						} catch(Exception e) {}
					}
				});
				
				m_bInitAdPopcorn = true;
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				NASWall.init(this.m_context, false, this.m_appData.strDeviceIDMD5);
				
				m_bInitNAS = true;
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				TnkSession.applicationStarted(this.m_context);
				m_bInitTNK = true;
			}
			catch(Exception e)
			{
				
			}
		} else {
			this.m_activity = a_activity;
			this.m_context = a_activity;
		}
	}
	
	public void OnResume(Activity a_activity)
	{
		if(a_activity==null) return;
		
		// The current activity is updated before the main-activity comparison below so that
		// comparison sees the resumed activity.
		HActivityManager.shared().setCurActivity(a_activity);
		this.m_context = a_activity;
		this.m_activity = a_activity;
		if(this.m_activity==this.m_activityMain) OnResumeMainActivity();
		
		AppDataItem appData = AppDataManager.shared().GetDataItem();
		// The device hash is set only by Init's first-run setup, so the free-charge check waits
		// until that setup has happened.
		if(appData.strDeviceIDMD5!=null && appData.strDeviceIDMD5.length()>0)
		{
			AppDataManager.CallCheckFreeChargeReward();
		}
		
		IgawCommon.startSession(this.m_context);
	}
	
	public void OnPause()
	{
		// Compares against the activity set by the last Init or OnResume call, not the activity
		// being paused.
		if(this.m_activity==this.m_activityMain) OnPauseMainActivity();
		
		IgawCommon.endSession();
	}
	
	public void OnStart()
	{
		
	}
	
	public void OnStop()
	{
		
	}
	
	public void OnDestroy()
	{
		if(this.m_activity==this.m_activityMain) OnDestroyMainActivity();
		IgawCommon.endSession();
	}
	
	public void OnResumeMainActivity()
	{
	}
	
	public void OnPauseMainActivity()
	{
	}
	
	public void OnDestroyMainActivity()
	{
		
	}
	
	/**
	 * Ends the session right away, then asks HActivityManager to finish the app after a 500 ms
	 * timer.
	 */
	public boolean OnFinishMainActivity()
	{
		OnDestroy();
		
		HProcManager.shared().RunTimer(new Runnable()
		{
			@Override
			public void run() 
			{
				HActivityManager.shared().finishapp();
			}
		}, 500L);

		return false;
	}
	
	/**
	 * Only requests pending items; any results come back later through onGetRewardInfo and are
	 * forwarded from onDidGiveRewardItemResult.
	 */
	synchronized public void AdpopcornRewardCheck()
	{
		if(m_bInitAdPopcorn==false) return;
		AppDataItem appData = AppDataManager.shared().GetDataItem();
		if(appData.strUserID==null || appData.strUserID.length()<1 || appData.strDeviceIDMD5==null || appData.strDeviceIDMD5.length()<1) return;
		
		try
		{
			// Uses the activity stored in the app data rather than m_activity.
			IgawAdpopcornExtension.getClientPendingRewardItems(appData.unityMainActivity);
		} catch(Exception e) {}
	}
	
	/**
	 * Runs the point query on the main thread. On a positive balance, it purchases the NAS_ITEM_ID
	 * item with a count equal to the whole balance and reports that balance.
	 */
	synchronized public void NASRewardCheck()
	{
		if(m_bInitNAS==false) return;
		final AppDataItem appData = AppDataManager.shared().GetDataItem();
		if(appData.strUserID==null || appData.strUserID.length()<1 || appData.strDeviceIDMD5==null || appData.strDeviceIDMD5.length()<1) return;
		
		try
		{
			HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() 
			{
				@Override
				public void onMainThreadProc()
				{
					try
					{
						NASWall.getUserPoint(HAdProcManager.this.m_context, new NASWall.OnUserPointListener() {

							@Override
							public void OnSuccess(String userId, final int a_point, String unit) 
							{
								if(a_point>0)
								{
									try
									{
										// For example, 30 points lead to purchaseItem with a count
										// of 30; on success the game receives
										// "<item>HASH`NAS`<current date and time>`30</item>".
										NASWall.purchaseItem(HAdProcManager.this.m_context, HAdProcManager.this.m_context.getString(R.string.NAS_ITEM_ID), a_point, new NASWall.OnPurchaseItemListener() {
											@Override
											public void OnSuccess(String userId, final String itemId, final int purchaseCount, final int point, String unit) 
											{ 
												if(a_point>0)
												{
													HDate dateNow = new HDate();
													String strParam = "<item>"+appData.strDeviceIDMD5+"`"+"NAS"+"`"+dateNow.toDateAndTimeString()+"`"+a_point+"</item>";
													
													try
													{
														UnityPlayer.UnitySendMessage("NativeManager", "OnReceiveFreeCash", strParam);
													}
													catch(Exception e)
													{
														
													}
												}
											}
											@Override
											public void OnNotEnoughPoint(String userId, String itemId, int purchaseCount) {}
											@Override
											public void OnError(String userId, String itemId, int purchaseCount, int errorCode) {}
										});
									}
									catch(Exception e)
									{
										
									}
								}
							}

							@Override
							public void OnError(String userId, final int error_code) {	}
						});
					} catch(Exception e) {}
				}
			});
		} catch(Exception e) {}
	}
	
	/**
	 * Registers the device hash as the user name, queries the point balance, and withdraws it all
	 * when it is positive. The amount reported is the value returned by the withdrawal, not the
	 * value from the query.
	 */
	synchronized public void TNKRewardCheck()
	{
		if(m_bInitTNK==false) return;
		
		final AppDataItem appData = AppDataManager.shared().GetDataItem();
		if(appData.strUserID==null || appData.strUserID.length()<1 || appData.strDeviceIDMD5==null || appData.strDeviceIDMD5.length()<1) return;
		
		HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() 
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					TnkSession.setUserName(HAdProcManager.this.m_context, appData.strDeviceIDMD5);
					TnkSession.queryPoint(HAdProcManager.this.m_context, false, new ServiceCallback()
					{
						@Override
						public void onReturn(Context context, Object result) 
						{
							try
							{
								// A result that is not an Integer throws here, the exception is
								// swallowed, and nothing is withdrawn.
								final int nAmount = (Integer)result;
								if(nAmount>0)
								{
									HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() 
									{
										@Override
										public void onMainThreadProc()
										{
											try
											{
												final AppDataItem appData = AppDataManager.shared().GetDataItem();
												// The withdrawal is posted to the main thread again
												// because this callback's thread is not guaranteed;
												// a non-positive withdrawal result sends nothing to
												// the game.
												TnkSession.withdrawPoints(appData.unityMainActivity, "consume", true, new ServiceCallback()
												{
													@Override
													public void onReturn(
															Context context,
															Object result) {
														try
														{
															int nTotalPoint = (Integer) result;
															if(nTotalPoint>0)
															{
																HDate dateNow = new HDate();
																String strParam = "<item>"+appData.strDeviceIDMD5+"`"+"TNK"+"`"+dateNow.toDateAndTimeString()+"`"+nTotalPoint+"</item>";
																UnityPlayer.UnitySendMessage("NativeManager", "OnReceiveFreeCash", strParam);
															}
														} catch(Exception e) {}
													}
												});
												
											} catch(Exception e) {}
										}
									});
								}
							} catch(Exception e) {}
						}
					});
				} catch(Exception e) {}
			}
		});
	}
	
	synchronized public void TNKRewardApplied(int a_nAmount)
	{
		
	}
}
