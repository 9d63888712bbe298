/*
 * Receives push messages from Google Cloud Messaging, turns them into system notifications, and
 * handles device registration. startGCM checks the device and manifest, then does one of two
 * things: it registers with the sender id, and the result later arrives in onRegistered, or it
 * reuses the registration id already held. Both paths put the id in the shared AppDataManager data
 * item and end in updatePushKey. onMessage parses the payload and drops versions already seen on
 * its channel. It then honours the PUSH_ENABLE preference and builds a picture or text
 * notification that opens either a link or UnityPlayerActivity.
 */
package com.bralarel.delivery;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.common.appdata.AppDataManager;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Objects.HString;
import com.fenbedor.Util.HImageUtil;
import com.fenbedor.Util.HUtil;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

/***********************************************************************************
 * 
 * Push Notification with Google Cloud Messaging
 * 
 ***********************************************************************************/
public class GCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "GCMIntentService";
    /**
     * Set at the start of each onMessage and used for every resource, preference and
     * system-service call that method makes afterwards; null until the first message arrives.
     */
    private Context m_context = null;
    
    
    /**
     * Method called on device registered
     *
     * @param a_context Context
     * @param a_registrationId The device's registration id for the application
     */
    @Override
    protected void onRegistered(Context a_context, String a_registrationId)
    {
        try
        {
            // The new id goes into the same shared data item field that startGCM fills for an
            // existing registration, then updatePushKey is called, so both registration paths
            // finish the same way; any exception is swallowed.
            HLogManager.shared().LogI( TAG, String.format("GCM - Registered (%s)", a_registrationId) );
            AppDataManager.AppDataItem appData = AppDataManager.shared().GetDataItem();
            appData.strPushDeviceID =  a_registrationId;
            
            GCMIntentService.updatePushKey();
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Method called on device un registered
     * @param a_context Context
     * @param a_registrationId The device's registration id
     */
    @Override
    protected void onUnregistered(Context a_context, String a_registrationId) 
    {
        try
        {
            HLogManager.shared().LogI( TAG, String.format("GCM - Unregistered (%s)", a_registrationId) );
            GCMIntentService.unregistPushKey();
            
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Method called on Receiving a new message from GCM server
     * @param a_context Context
     * @param a_intent Intent
     */
    @Override
    protected void onMessage(Context a_context, Intent a_intent) 
    {
    	m_context = a_context;
    	
        try
        {
        	
    		// The "msg" extra carries a tagged payload that is read below with HString.ParsingXml
    		// under the keys ver, msg, link and imgurl.
    		String strData = a_intent.getExtras().getString("msg");
        		

        	Log.i( "TTTTT", "gcm => "+strData );
			// The sign of ver picks the channel: a value of 0 or more uses PUSH_LAST_MSG_VER, and
			// a negative value uses PUSH_LAST_MSG2_VER with the sign dropped. For example, ver -5
			// is checked as 5 against PUSH_LAST_MSG2_VER.
			long lPushVer = HString.ParsingXml(strData.getBytes(), strData.getBytes().length, "ver").ToAtol();
			String strPushDataStr;


			if( lPushVer >= 0 )
			{
				strPushDataStr = "PUSH_LAST_MSG_VER";
			}
			else
			{
				lPushVer = Math.abs(lPushVer);
				strPushDataStr = "PUSH_LAST_MSG2_VER";
			}

			// Only strictly newer versions pass. If the stored value is 5, a message with version
			// 5 or lower returns here, and a message with version 6 continues.
			long lPushLastVer =  HString.ToAtol( HUtil.LoadAppData( m_context, strPushDataStr, "0" ) );
			if( lPushVer <= lPushLastVer )
			{
				Log.i( "TTTTT", "gcm => push ver skip" );
				return;
			}
			// The version is stored before the enable check, so a message suppressed by
			// PUSH_ENABLE still counts as seen, and a resend with the same version is later
			// skipped.
			HUtil.SaveAppData(m_context, strPushDataStr, lPushVer);




			// PUSH_ENABLE defaults to "Y" when unset; any other stored value, such as "N", ends
			// the method without a notification.
			String strVal = HUtil.LoadAppData(m_context, "PUSH_ENABLE", "Y");
			if( strVal.compareTo("Y") != 0 )
			{
				Log.i( "TTTTT", "gcm => push enable = false" );
				return;
			}

        	
			Bitmap icon = HImageUtil.GetImageFromResource(m_context.getResources(), R.drawable.app_icon, m_context);
			
			String strMessage = HString.ParsingXml(strData.getBytes(), strData.getBytes().length, "msg").ToString(); 
			String strLink = HString.ParsingXml(strData.getBytes(), strData.getBytes().length, "link").ToString(); 
			String strTitle = m_context.getString(R.string.app_name);
			String strImgUrl = HString.ParsingXml(strData.getBytes(), strData.getBytes().length, "imgurl").ToString(); 
			
			// The vibration pattern alternates delay and vibrate durations in milliseconds,
			// starting with the delay before the first buzz. Auto-cancel removes the notification
			// once it is tapped.
			NotificationCompat.Builder mBuilder = 
					new NotificationCompat.Builder(m_context) 
					.setSmallIcon(R.drawable.app_icon)//작은 아이콘 설정 
					.setLargeIcon(icon)//큰아이콘 설정 
					.setTicker(strTitle)//메세지 출력시 제일 처음에 나오는 단어 
					.setContentTitle(strTitle)//제목 
					.setVibrate(new long[]{200,200,200,200}) 
					.setContentText(strMessage)//내용 
					.setPriority(NotificationCompat.PRIORITY_MAX ) 
					.setAutoCancel(true);//사용자가 탭을 클릭하면 자동 제거 


			// The image is fetched only when the URL is longer than seven characters. The download
			// runs synchronously here; if it fails, the message is shown as text.
			if( strImgUrl.length() > 7 )
			{
				try
				{
					URL url = new URL(strImgUrl);
					URLConnection conn = url.openConnection();
					conn.connect();
					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					Bitmap imgBitmap = BitmapFactory.decodeStream(bis);
					bis.close(); 
				
					NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle(); 
					s.setBigContentTitle(strTitle); 
					s.setSummaryText(strMessage); 
					s.bigPicture(imgBitmap);
					mBuilder.setStyle(s);
				}
				catch (Exception e)
				{
					// Clearing the URL makes the check below true, so a failed download or decode
					// falls back to the big-text style.
					strImgUrl = "";
				}
			}
			// This is reached with a long URL only when the picture style was set successfully;
			// otherwise the message text is used as the expanded content.
			if( strImgUrl.length() <= 7 )
			{
				NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
				s.setBigContentTitle(strTitle);
				s.bigText(strMessage);
				mBuilder.setStyle(s);
			}
			
			
			
			
			/* Creates an Intent for the Activity */
			Intent notifyIntent =  null;
			
			// A link of seven or more characters opens through ACTION_VIEW with the parsed URI. A
			// shorter or empty link opens the app's UnityPlayerActivity instead.
			if( strLink.length() >= 7 )
			{
				notifyIntent = new Intent(Intent.ACTION_VIEW);
				notifyIntent.setData( Uri.parse(strLink) );
			}
			else
			{
			   notifyIntent = new Intent(m_context, UnityPlayerActivity.class);
			}
			
			// Request code 0 and no flags mean an equal intent reuses any existing PendingIntent
			// rather than creating a new one.
			PendingIntent pIntent = PendingIntent.getActivity(m_context, 0, notifyIntent, 0);
			mBuilder.setContentIntent(pIntent);
			
			NotificationManager mNotificationManager = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE); 
			// The notification id is the version after the sign is dropped, so each newer message
			// on a channel gets its own entry instead of replacing the previous one.
			mNotificationManager.notify( (int)lPushVer, mBuilder.build()); 
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Method called on Error
     * @param a_context Context 
     * @param a_errorId The error id
     */
    @Override
    protected void onError(Context a_context, String a_errorId) 
    {
    }
    
    public static void updatePushKey()
	{
		try 
		{
			// Hands the work to AppDataManager; any exception it throws is ignored, so callers
			// never see a failure.
			AppDataManager.CallGetPushInfo();
		}
		catch (Exception e) 
		{
			
		}
	}
	
    public static void unregistPushKey()
	{
	}	
	
	public static void startGCM( final Context a_context )
	{
		if( a_context != null)
		{
			try
			{
				AppDataManager.AppDataItem appData = AppDataManager.shared().GetDataItem();
				// checkDevice and checkManifest throw when the device or manifest cannot use the
				// service; the catch below logs that and registration is skipped.
				GCMRegistrar.checkDevice(a_context);
				GCMRegistrar.checkManifest(a_context);
				appData.strPushDeviceID = GCMRegistrar.getRegistrationId(a_context);


				// A null or empty stored id triggers a new registration, whose outcome is
				// delivered asynchronously to onRegistered. An existing id is reported straight
				// away through updatePushKey.
				if( appData.strPushDeviceID == null || appData.strPushDeviceID.equals("") )
				{
					GCMRegistrar.register(a_context, a_context.getString(R.string.GCM_SENDER_ID));
				}
				else
				{
					HLogManager.shared().LogI(  TAG, String.format("GCM - Already registered (%s)", appData.strPushDeviceID));
					GCMIntentService.updatePushKey();
				}
			}
			catch( Exception e )
			{
				HLogManager.shared().LogE( TAG, String.format( "GCM exception [%s]", e.toString() ) );
			}
		}
	}
}
