/*
 * Wraps a Google Plus sign-in client and reports sign-in, logout and access-revoke outcomes to a
 * listener. Init must run first: it builds the GoogleApiClient, wires its callbacks to the shared
 * fields, and starts connecting. A failed connection is stored in mConnectionResult. If the user
 * has asked to sign in (mSignInClicked), the failure's resolution UI is launched, and its outcome
 * returns through onActivityResult. When the client is missing or not ready, TryLogin, TryLogout
 * and TryWithdraw answer the Unity "NativeManager" object with a "not ready" message instead of
 * calling the listener.
 */
package com.common.appdata;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.android.MomentUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

public class GLoginManager  {

	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 1;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/**
	 * onActivityResult treats this code the same as RC_SIGN_IN, although resolveSignInError only
	 * ever starts RC_SIGN_IN.
	 */
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	/* Client used to interact with Google APIs. */
	private GoogleApiClient mGoogleApiClient;

	// A flag indicating that a PendingIntent is in progress and prevents us
	// from starting further intents.
	private boolean mIntentInProgress;

	/**
	 * TryLogin sets this flag. A successful connection, a logout, or a non-OK activity result
	 * clears it. While it is set, each stored connection failure immediately launches its
	 * resolution.
	 */
	private boolean mSignInClicked;

	/**
	 * Holds the latest connection failure, which is only replaced while no resolution intent is
	 * running.
	 */
	private ConnectionResult mConnectionResult;

	private Activity m_activity = null;

	public interface GLoginManagerListener {
		/**
		 * OnConnectionFailed can receive null when TryLogin finds Google Play services
		 * unavailable.
		 */
		void OnConnected(String strUserID,String strEmailID,Person a_Person);
		void OnConnectionFailed(ConnectionResult result);
		void OnLogout();
		void OnWithdraw();
		void OnWithdrawFailed();
	}

	private GLoginManagerListener m_listener = null;

	public  void Init(Activity a_activity,GLoginManagerListener a_listener) {
		m_activity = a_activity;
		m_listener = a_listener;

		// Requests the Plus API with the activity types from MomentUtil.ACTIONS plus the login
		// scope. The callbacks below read and write the same fields as TryLogin.
		mGoogleApiClient = new GoogleApiClient.Builder(m_activity)
		.addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnectionSuspended(int cause) {
				// Reconnect when the connection is suspended.
				if( mGoogleApiClient != null ) {
					mGoogleApiClient.connect();
				}
			}


			@Override
			public void onConnected(Bundle connectionHint) {
				// The user id and account name are read in the loadVisible callback.
				try {
					// The people-list result is not used; its callback only serves as the point
					// where the signed-in person is read.
					Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(new ResultCallback<People.LoadPeopleResult>() {
						@Override
						public void onResult(People.LoadPeopleResult loadPeopleResult) {
							String strUserID;
							Person currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
							// With no current person, the listener gets user id "" and email
							// "Unknown" together with a null Person.
							if (currentUser != null) {
								strUserID = currentUser.getId();
							} else {
								strUserID = "";
							}
							String strEmail;
							if (currentUser != null) {
								strEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
							}
							else
							{
								strEmail = "Unknown";
							}
							// Clearing the flag here ends the resolve-until-signed-in loop started
							// by TryLogin.
							mSignInClicked = false;
							if (m_listener != null) {
								m_listener.OnConnected(strUserID, strEmail, currentUser);
							}
						}
					});
				}catch (Exception e){

				}
			}
		})
		.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				try {
					// While a resolution intent is running, later failures are not stored and
					// trigger no new resolution.
					if (!mIntentInProgress) {
						// Store the ConnectionResult so that we can use it later when the user
						// clicks 'sign-in'.
						mConnectionResult = result;

						if (mSignInClicked) {
							// The user has already clicked 'sign-in' so we attempt to resolve all
							// errors until the user is signed in, or they cancel.
							resolveSignInError();
						}
					}
					// The listener hears about every failure, including one whose resolution was
					// just launched.
					if (m_listener != null) {
						m_listener.OnConnectionFailed(result);
					}
				}catch (Exception e){

				}
			}
		})
		.build();

		mGoogleApiClient.connect();
	}

	public void TryLogin() {

		// The message below is sent when Init has not run or the client is still connecting.
		if( mGoogleApiClient != null && !mGoogleApiClient.isConnecting() ) {
			int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_activity);
			if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
				if (m_listener != null) {
					m_listener.OnConnectionFailed(null);
				}
			} else {
				mSignInClicked = true;
				// Already connected, or a failure with nothing to resolve: reconnecting answers
				// through the connection callbacks.
				if (mGoogleApiClient.isConnected() || mConnectionResult == null || !mConnectionResult.hasResolution()) {
					mGoogleApiClient.reconnect();
				} else {
					// Starts the stored failure's resolution under RC_SIGN_IN; the answer returns
					// through onActivityResult.
					resolveSignInError();
				}
			}
		}
		else{
			// Builds the payload "<rc>0</rc><err>not ready</err>".
			String param = "<rc>" + 0 + "</rc><err>"+"not ready"+"</err>";
			UnityPlayer.UnitySendMessage("NativeManager", "OnGoogleLoginResult", param);
		}
	}

	public void TryLogout() {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			// Clears the default account before disconnecting, so the account choice is not kept
			// for the connect that follows.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();

			if (m_listener != null) {
				m_listener.OnLogout();
			}
			mSignInClicked = false;

			// Connect again after logging out.
			mGoogleApiClient.connect();
		}
		else{
			String param = "<rc>" + 0 + "</rc><err>"+"not ready"+"</err>";
			UnityPlayer.UnitySendMessage("NativeManager", "OnGoogleLogoutResult", param);
		}
	}

	public void TryWithdraw() {

		if(mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			// Revokes access and disconnects. The callback tells the listener whether that
			// succeeded, then reconnects in either case.
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
			.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					if (status.isSuccess())
					{
						if (m_listener != null) {
							m_listener.OnWithdraw();
						}
					}
					else
					{
						if (m_listener != null) {
							m_listener.OnWithdrawFailed();
						}
					}
					mGoogleApiClient.reconnect();
				}
			});
		}
		else{
			String param = "<rc>" + 0 + "</rc><err>"+"not ready"+"</err>";
			UnityPlayer.UnitySendMessage("NativeManager", "OnGoogleWithdrawResult", param);
		}
	}

	/**
	 * Does nothing unless connected, and sends no Unity message in that case.
	 */
	public void TryReconnect() {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.reconnect();

		}

	}

	public void onStart() {
		// Connects only when not already connecting, so a connection in progress is not started
		// twice.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Returns true only for an OK result under request code 1 or 2. A non-OK result clears
	 * mSignInClicked, so the next failure does not relaunch the resolution UI.
	 */
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == RC_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
			mIntentInProgress = false;
			if (responseCode != Activity.RESULT_OK) {
				mSignInClicked = false;
				return false;
			}
			// Connects only when the client is idle, since a connection may already be under way.
			if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
			return true;
		}
		return false;
	}

	private void resolveSignInError() {
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				// The flag is set before launching, so failures that arrive meanwhile cannot
				// overwrite mConnectionResult.
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(m_activity, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
				Log.w("SIGNIN", "Error sending the resolution Intent, connect() again.");
			}
		}
	}




}
