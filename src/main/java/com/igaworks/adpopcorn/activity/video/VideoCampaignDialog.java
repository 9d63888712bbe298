/*
 * Plays a reward video campaign in a full-screen dialog, with a countdown and progress bar, and
 * asks a conversion server for the reward when playback completes or when the user taps the action
 * control after the reward threshold. onCreate copies the campaign values in initFields, builds
 * the view tree in code with buildLayout, and after 500 ms shows the loading overlay and starts
 * loading the video. The prepared listener starts playback and the progress ticker, which sets
 * rewardReached once the position reaches rewardSecond. The completion listener either sends the
 * reward request or, when freeAd is set, only opens the landing page. Reward responses return
 * through onNetResponseListener under request code 12, and handleServerResponse turns them into
 * toasts, popups, landing-page launches and optional SDK click callbacks; tracking hits use code
 * 14 and their responses are ignored.
 */
package com.igaworks.adpopcorn.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.igaworks.adpopcorn.activity.toast.CustomToast;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK;
import com.igaworks.adpopcorn.cores.ImageResources;
import com.igaworks.adpopcorn.cores.ParticipationStore;
import com.igaworks.adpopcorn.cores.SdkConfig;
import com.igaworks.adpopcorn.cores.common.DisplayScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.common.OfferwallConfig;
import com.igaworks.adpopcorn.style.StyleConfig;
import com.igaworks.util.RecycleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCampaignDialog extends Dialog implements com.igaworks.adpopcorn.cores.net.NetworkRequester.ResponseListener {

	/**
	 * Used for every view, popup, toast, intent and the network requester created by this dialog.
	 */
	private Context context;

	/**
	 * width is the pixel width of the video area, and the video and thumbnail heights are derived
	 * from it. duration is in milliseconds and is read in onPrepared. seekPosition starts at -1
	 * and is applied only when it lies strictly between 0 and duration. retryCount allows a single
	 * URI reload after a playback error. rewardSecond is the watch time in seconds that unlocks an
	 * early claim; a negative value turns the early claim off.
	 */
	private int theme, width, duration, seekPosition, retryCount, rewardSecond;

	/**
	 * Multipliers applied to every hard-coded design pixel size in the layout and passed to each
	 * toast.
	 */
	private double scaleWidth, scaleHeight;

	/**
	 * freeAd stops the completion listener and onLandingClick from requesting a reward. It is set
	 * when there is no auth token and after a success, 2000, 999 or 1000 response. skipEnabled
	 * marks an early claim so that a success response opens the landing page and closes the
	 * dialog. finished switches back-press and action-tap behaviour to their post-playback forms.
	 */
	private boolean videoMissing, hasThumbnail, finished, freeAd, landOnComplete, skipEnabled, rewardReached, sendCallback;
	private final String logTag = "APVideoCampaignDialog";
	/**
	 * A value of 1 selects the install icons and texts, and any other value selects the link ones.
	 */
	private int actionType;

	private LinearLayout loadingLayout, endLayout;
	private VideoPlayerView videoView;
	/**
	 * At most one popup is held at a time, because each show method calls dismissPopup before it
	 * builds a new one.
	 */
	private CommonDialog.MessageDialog popupDialog;
	private ImageView actionIcon, thumbnailView;
	private TextView timerText, actionText;
	private ProgressBar progressBar;

	private String authToken, title, subtitle, iconUrl, videoUrl, thumbnailUrl,
	campaignKey, redirectUrl, completeUrl, buttonText, startTrackUrl, clickTrackUrl;

	/**
	 * Created lazily in initFields or openLanding and shared by the reward request (code 12) and
	 * the tracking hits (code 14).
	 */
	private com.igaworks.adpopcorn.cores.net.NetworkRequester requester;
	/**
	 * Reposts itself on timerText every 100 ms; onStop removes it and nulls the field so a tick
	 * already running does not post again.
	 */
	private Runnable progressRunnable;  
	private com.igaworks.adpopcorn.cores.model.VideoCampaignModel campaign;
	/**
	 * Source of every user-visible string: titles, button labels, messages and format patterns.
	 */
	private OfferwallConfig strings;


	/**
	 * sendCallback is false here, so no result is forwarded to the SDK click callback.
	 */
	public VideoCampaignDialog(Context context, int theme, int width,
			com.igaworks.adpopcorn.cores.model.VideoCampaignModel campaign,
			OfferwallConfig strings) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.width = width;
		this.campaign = campaign;
		this.strings = strings;
		this.sendCallback = false;
	}

	/**
	 * Same as the other constructor, except that the caller decides whether reward outcomes are
	 * forwarded to the SDK click callback.
	 */
	public VideoCampaignDialog(Context context, int theme, int width,
			com.igaworks.adpopcorn.cores.model.VideoCampaignModel campaign,
			OfferwallConfig strings, boolean sendCallback) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.width = width;
		this.campaign = campaign;
		this.strings = strings;
		this.sendCallback = sendCallback;
	}

	/**
	 * Shows a retry popup. Close forwards the failure code and message when sendCallback is set.
	 * Retry shows the loading overlay and resends the reward request, so a server that keeps
	 * failing can cycle back through this popup. Any exception is swallowed.
	 */
	private void showCodeDialog(int resultCode, String resultMsg) {
		try {
			dismissPopup();
			// The title and message always come from strings; resultMsg is never displayed and
			// only reaches the callback.
			String title = strings.noticeTitle, message = strings.rewardRetryMessage, closeBtn = strings.closeButtonText, retryBtn = strings.retryButtonText;
			this.popupDialog = new CommonDialog.MessageDialog(this.context, theme, title, message, 0.9f, closeBtn,
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
							if (sendCallback) {
								IgawAdpopcornAPICoreSDK.getInstance(context).sendOnClickCallback(false, resultCode, resultMsg);
							}
						}
					}, retryBtn, new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
							showLoading();
							requestReward();
						}
					}, true, null);
			// Making the popup non-cancelable forces a choice between Close and Retry, so one of
			// those two paths always runs.
			popupDialog.setCancelable(false);
			popupDialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Maps a reward response to UI actions. The loading overlay is hidden first so it is gone
	 * whichever branch runs. A timeout gives code 102; a null response or an empty body gives code
	 * 100.
	 */
	private void handleServerResponse(
			com.igaworks.adpopcorn.cores.model.ResponseResult serverResponse) {
		hideLoading();
		JSONObject jsonResult;

		if (serverResponse != null && serverResponse.isTimeout()) {
			showCodeDialog(102, "Server Timeout");
		} else if (serverResponse != null && serverResponse.getResult().length() > 0) {
			try {
				Logger.log(this.context, logTag, "return string = " + serverResponse.getResult(), Log.DEBUG);
				// The body must carry the Result, ResultCode and ResultMsg keys. If any is
				// missing, a JSONException is thrown and the code 100 retry dialog is shown
				// instead.
				jsonResult = new JSONObject(serverResponse.getResult());
				boolean result = jsonResult.getBoolean("Result");
				final int resultCode = jsonResult.getInt("ResultCode");
				final String resultMsg = jsonResult.getString("ResultMsg");

				if (result) {
					// This is the early-claim path from onLandingClick: the landing page is
					// opened, the dialog is closed, and the flag is cleared.
					if (skipEnabled) {
						Logger.log(this.context, logTag, "skipEnable clickLandingBtn redirectURL = "
								+ redirectUrl, Log.DEBUG);
						openLanding(campaign.getRedirectUrl());
						dismiss();
						skipEnabled = false;
					}
					// Setting freeAd stops the completion listener from requesting the reward a
					// second time.
					freeAd = true;
					if (campaign != null && landOnComplete) {
						openLanding(campaign.getRedirectUrl());
						dismiss();
					}
					// The toast is shown only when the campaign has a non-empty reward name.
					// Formatting or toast failures are ignored so the callback below still runs.
					try {
						String reward = campaign.getRewardName();
						if (reward != null && reward.length() > 0) {
							String toastMsg = String.format(strings.rewardCompleteFormat, reward);
							CustomToast toast = new CustomToast(context);
							toast.show(toastMsg, Toast.LENGTH_LONG,
									scaleHeight, Gravity.BOTTOM);
						}
					} catch (Exception e) {

					}
					// Success is reported to the SDK as code 11.
					if (sendCallback) {
						IgawAdpopcornAPICoreSDK.getInstance(context).sendOnClickCallback(true, 11, "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.");
					}
				} else {
					// Result code 2000 follows the success flow (freeAd, landing on complete,
					// early-claim landing), but it shows the already-participated toast and
					// reports failure code 107.
					if (resultCode == 2000) {
						freeAd = true;

						if (campaign != null && landOnComplete) {
							openLanding(campaign.getRedirectUrl());
							dismiss();
						}
						try {
							CustomToast toast = new CustomToast(
									context);
							toast.show(strings.alreadyParticipatedMessage, Toast.LENGTH_LONG, scaleHeight, Gravity.BOTTOM);
						} catch (Exception e) {

						}
						if (skipEnabled) {
							Logger.log(this.context, logTag, "skipEnable clickLandingBtn redirectURL = "
									+ redirectUrl, Log.DEBUG);
							openLanding(campaign.getRedirectUrl());
							dismiss();
							skipEnabled = false;
						}
						if (sendCallback) {
							IgawAdpopcornAPICoreSDK.getInstance(context).sendOnClickCallback(false, 107, "You have already participated in this campaign.");
						}
					} else if (resultCode == 999 || resultCode == 1000) {
						freeAd = true;
						showMessageDialog(strings.noticeTitle, resultMsg);
						if (sendCallback) {
							IgawAdpopcornAPICoreSDK.getInstance(
									context).sendOnClickCallback(false, 109,
											resultMsg);
						}
					} else {
						showCodeDialog(109, resultMsg);
					}
				}
			} catch (JSONException e) {
				showCodeDialog(100, "Unknown Server Error");
				e.printStackTrace();
			}
		} else {
			showCodeDialog(100, "Unknown Server Error");
		}
	}

	/**
	 * The confirm button closes the popup and then the whole video dialog; the error listener uses
	 * this once its single retry is spent.
	 */
	private void showNoticeDialog(String message) {
		try {
			dismissPopup();
			String title = strings.alertTitle, confirmBtn = strings.confirmButtonText;
			this.popupDialog = new CommonDialog.MessageDialog(this.context, theme, title, message, 0.9f,
					confirmBtn, new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
							dismiss();
						}
					}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * The confirm button closes only the popup, and the video dialog stays open.
	 */
	private void showMessageDialog(String title, String message) {
		try {
			dismissPopup();
			String confirmBtn = strings.confirmButtonText;
			this.popupDialog = new CommonDialog.MessageDialog(this.context, theme, title, message, 0.9f,
					confirmBtn, new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
						}
					}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the PackageManager whether this app's own package holds the given permission.
	 */
	private boolean hasPermission(Context context, String permission) {
		boolean result = false;
		try {
			// Any exception yields false, which sends playback down the plain-URI path.
			result = context.getPackageManager().checkPermission(
					permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The click-tracking hit is sent first under request code 14, whose response
	 * onNetResponseListener ignores. Any exception, including failure to start the browser, is
	 * swallowed.
	 */
	private void openLanding(String url) {
		try {
			Logger.log(context, logTag, "landingByBrowser url = " + url, Log.DEBUG);
			if (clickTrackUrl != null && clickTrackUrl.length() > 0) {
				if (requester == null)
					requester = new com.igaworks.adpopcorn.cores.net.NetworkRequester(context);
				requester.requestWithParam(14, clickTrackUrl, "", this);
			}

			// ACTION_VIEW with the parsed URL lets the system choose a handler, such as a browser
			// or store app, for the landing page.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);

		} catch (Exception e) {
		}
	}

	/**
	 * Copies campaign values and scale factors into fields. This must run before buildLayout,
	 * which reads the title, icon URL, button text, action type, thumbnail flag and both scales.
	 */
	private void initFields() {
		scaleWidth = DisplayScale.getWidthScale();
		scaleHeight = DisplayScale.getHeightScale();
		campaignKey = campaign.getCampaignKey();
		authToken = campaign.getAuthToken();
		subtitle = campaign.getSubtitle();
		iconUrl = campaign.getIconUrl();
		title = campaign.getTitle();
		redirectUrl = campaign.getRedirectUrl();
		videoUrl = campaign.getVideoUrl();
		buttonText = campaign.getButtonText();
		actionType = campaign.getActionType();
		thumbnailUrl = campaign.getThumbnailUrl();
		landOnComplete = campaign.isLandingOnComplete();
		// A seekPosition of -1 means no resume point, and a retryCount of 0 leaves one reload
		// available for the error listener.
		seekPosition = -1;
		retryCount = 0;
		rewardReached = false;
		skipEnabled = false;
		rewardSecond = campaign.getRewardSecond();
		startTrackUrl = campaign.getStartTrackingUrl();
		clickTrackUrl = campaign.getClickTrackingUrl();

		if (videoUrl == null || videoUrl.length() < 1) {
			videoMissing = true;
		} else {
			// Below API 14, an https video URL is rewritten to http before it is used.
			if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
					videoUrl.contains("https://")) {
				videoUrl = videoUrl.replace("https://", "http://");
			}
		}

		// The thumbnail image is loaded only when a non-empty URL is present.
		if (thumbnailUrl != null && thumbnailUrl.length() >= 1) {
			hasThumbnail = true;
		} else {
			hasThumbnail = false;
		}

		// Without an auth token the ad is treated as free: completion skips the reward request,
		// and the early claim is disabled.
		if (authToken == null || authToken.length() < 1) {
			freeAd = true;
		}

		// The requester is created here so that onPrepared's start-tracking hit has one available.
		if (requester == null)
			requester = new com.igaworks.adpopcorn.cores.net.NetworkRequester(context);
		// SdkConfig.useStagingServer chooses which conversion endpoint requestReward posts to.
		if (SdkConfig.useStagingServer) {
			completeUrl = "https://rpi-staging.reward.example/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
		} else {
			completeUrl = "https://rpi.reward.example/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
		}
	}

	/**
	 * If the app holds the storage permission, a cached local copy is played when ImageLoader has
	 * one; otherwise caching is started and the URL is streamed. Without the permission, the URL
	 * is always streamed. Exceptions are swallowed, which leaves the loading overlay visible.
	 */
	private void loadVideo() {
		try {
			if (videoMissing)
				dismiss();

			if (hasPermission(
					context,
					"android.permission.WRITE_EXTERNAL_STORAGE")) {
				String localPath = ImageLoader.getLocalFilePath(
						context, videoUrl, true);
				if (localPath != null) {
					Logger.log(context, logTag, "isLocalFileExist path : " + localPath, Log.DEBUG);
					videoView.setVideoPath(localPath);
				} else {
					Logger.log(context, logTag, "isLocalFileExist : FALSE", Log.DEBUG);
					ImageLoader.saveToCache(context, videoUrl); 
					videoView.setVideoURI(Uri.parse(videoUrl));
				}
			} else {
				Logger.log(context, logTag, "checkPermission : FALSE", Log.DEBUG);
				Uri videoUri = Uri.parse(videoUrl);
				videoView.setVideoURI(videoUri);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Builds the ticker and runs it once on the calling thread; later runs are posted to
	 * timerText's queue every 100 ms.
	 */
	private void startProgress() {
		if (progressRunnable != null)
			progressRunnable = null;

		progressRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					if(timerText != null){

						// Remaining whole seconds: for duration 30000 and position 12500, totalSec
						// is 17, so mins is 0, sec is 17 and the timer reads 00:17.
						int totalSec = (duration - videoView
								.getCurrentPosition()) / 1000;
						int mins = totalSec / 60;
						int sec = totalSec % 60;
						String time = String.format("%02d:%02d", mins,
								sec);

						int passTime= (duration - totalSec) / 1000;

						// When totalSec reaches 0, the timer is pinned to 00:00 instead of showing
						// the formatted time.
						if(passTime>0&&totalSec>0){
							timerText.setText(time);
							progressBar.setProgress(videoView.getCurrentPosition());
						}else{
							timerText.setText("00:00");
						}

						if(videoView.getCurrentPosition()>0)
							progressBar.setProgress(videoView.getCurrentPosition());

						// Reposting needs both a non-null progressRunnable and a positive
						// passTime; onStop clears the field to end the chain.
						if (progressRunnable != null) {
							if(passTime>0){
								timerText.postDelayed(progressRunnable, 100);
							}
						}

						// For example, with rewardSecond 15 and position 15200, 15200 / 1000 = 15
						// is at least 15, so rewardReached is set. The action text and icon then
						// go from the half-transparent look set in onPrepared to full white,
						// signalling that an early claim is available.
						if (rewardSecond > -1
								&& videoView.getCurrentPosition() / 1000 >= rewardSecond) {
							rewardReached = true;
							actionText
							.setTextColor(Color.parseColor("#ffffff"));
							actionIcon.setColorFilter(0xffffffff,
									android.graphics.PorterDuff.Mode.MULTIPLY);
						}
					}
				} catch (Exception e) {
				}
			}
		};
		progressRunnable.run();
	}

	/**
	 * Builds a FrameLayout whose children stack in the order they are added: the vertical content
	 * column, then the thumbnail, then the end overlay, and last the loading overlay on top. This
	 * method also assigns the view fields that the listeners, loadVideo and showLoading use, so it
	 * must run before any of them.
	 */
	private View buildLayout() {
		LinearLayout moveLayout, videoLayout;

		FrameLayout rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		videoLayout = new LinearLayout(context);
		videoLayout.setOrientation(LinearLayout.VERTICAL);
		videoLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header height uses scaleWidth so it matches the square icon. Its 40 top and 17
		// bottom margins add up to the 57 * scaleHeight that, together with 100 * scaleWidth,
		// places the thumbnail and end overlay level with the video's top edge.
		LinearLayout.LayoutParams headerllParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (100 * scaleWidth));
		headerllParam.topMargin = (int) (40 * scaleHeight);
		headerllParam.bottomMargin = (int) (17 * scaleHeight);
		headerllParam.leftMargin = (int) (40 * scaleWidth);
		headerllParam.rightMargin = (int) (40 * scaleWidth);

		headerLayout.setLayoutParams(headerllParam);
		headerLayout.setGravity(Gravity.CENTER);
		videoLayout.addView(headerLayout);

		final ImageView iconView = new ImageView(context);
		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
				(int) (100 * scaleWidth),
				(int) (100 * scaleWidth));
		iconParam.rightMargin = (int) (25 * scaleWidth);

		iconView.setLayoutParams(iconParam);
		iconView.setScaleType(ScaleType.FIT_XY);

		ImageLoader.loadImage(
				context,
				iconUrl,
				iconView,
				(int) (100 * scaleWidth),
				(int) (100 * scaleWidth),
				new ImageLoader.Callback() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						if (bitmap != null)
							iconView.setImageBitmap(bitmap);
					}
				});
		headerLayout.addView(iconView);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
				0,
				(int) (100 * scaleHeight),
				1);
		textParam.rightMargin = (int) (25 * scaleWidth);

		textLayout.setLayoutParams(textParam);
		textLayout.setGravity(Gravity.CENTER);

		TextView titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		titleView.setText(title);
		titleView.setSingleLine();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (32 * scaleHeight));
		titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(Color.parseColor("#ffffff"));

		TextView subTitleView = new TextView(context);
		subTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		subTitleView.setText(subtitle);
		subTitleView.setSingleLine();
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (28 * scaleHeight));
		subTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		subTitleView.setGravity(Gravity.CENTER_VERTICAL);
		subTitleView.setTextColor(Color.parseColor("#ffffff"));

		textLayout.addView(titleView);
		textLayout.addView(subTitleView);
		headerLayout.addView(textLayout);

		ImageView closeView = new ImageView(context);
		LinearLayout.LayoutParams closeViewParam = new LinearLayout.LayoutParams(
				(int) (50 * scaleWidth), 
				(int) (50 * scaleWidth));
		closeViewParam.gravity = Gravity.TOP;

		closeView.setLayoutParams(closeViewParam);
		closeView.setImageBitmap(ImageResources.getBitmap(context,
				"com/igaworks/adpopcorn/res/ic_close.png"));
		closeView.setColorFilter(
				Color.parseColor(StyleConfig.getColorHex(0)),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		// The close button goes through onBackPressed, so before completion it asks for
		// confirmation, and after completion it closes straight away.
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		headerLayout.addView(closeView);

		// The player is fixed at width by getVideoHeight pixels, and its layout params match that
		// size.
		videoView = new VideoPlayerView(context, width, getVideoHeight());
		LinearLayout.LayoutParams videoViewParam = new LinearLayout.LayoutParams(
				width, getVideoHeight());
		videoView.setLayoutParams(videoViewParam);
		// setZOrderOnTop draws the video surface above the window's other views. That is why the
		// completion listener hides the video before showing the thumbnail and end overlay.
		videoView.setZOrderOnTop(true);
		videoView.setBackgroundColor(Color.BLACK);
		// Once the video is prepared, the action controls are dimmed to half alpha until the
		// reward point, unless playback has already finished. Then the duration sizes the progress
		// bar, a start-tracking hit is sent under code 14, the thumbnail is hidden and playback
		// and the ticker begin.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					hideLoading();
					if (!finished) {
						actionText
						.setTextColor(Color.parseColor("#80ffffff"));
						actionIcon.setColorFilter(0x80ffffff,
								android.graphics.PorterDuff.Mode.MULTIPLY);
					}

					duration = videoView.getDuration();
					progressBar.setMax(duration);

					if (seekPosition > 0 && seekPosition < duration) {
						videoView.seekTo(seekPosition);
					}

					if (startTrackUrl != null && startTrackUrl.length() > 0) {
						requester.requestWithParam(14, startTrackUrl, "", VideoCampaignDialog.this);
					}

					thumbnailView.setVisibility(View.INVISIBLE);
					videoView.start();
					startProgress();
				} catch (Exception e) {
				}
			}
		});

		// Marks playback finished, fills the progress bar and brightens the action controls. A
		// paid ad then shows loading and requests the reward; a free ad only opens the landing
		// page when landOnComplete is set. Finally the video is hidden and the thumbnail and end
		// overlay are shown.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					Logger.log(context, logTag, "onCompletion", Log.DEBUG);
					dismissPopup();
					finished = true;
					progressBar.setProgress(duration);
					actionText.setTextColor(Color.parseColor("#ffffff"));
					actionIcon.setColorFilter(0xffffffff,
							android.graphics.PorterDuff.Mode.MULTIPLY);

					if (freeAd) {
						Logger.log(context, logTag,
								"Free Ad or already participated", Log.DEBUG);

						if (campaign != null && landOnComplete) {
							openLanding(campaign.getRedirectUrl());
						}
					} else {
						showLoading();
						// skipEnabled is cleared so that the success response does not take the
						// early-claim landing-and-dismiss path.
						skipEnabled = false;
						requestReward();
					}

					videoView.setVisibility(View.INVISIBLE);
					thumbnailView.setVisibility(View.VISIBLE);
					endLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					hideLoading();
				}
			}
		});

		// Maps the extra code to a message. The first error reloads the URI once; the next one
		// shows the notice popup, which closes the whole dialog. Returning true tells VideoView
		// the error is handled, so its default error dialog is not shown and the completion
		// listener is not called.
		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.log(context, logTag, "onError : what : " + what
						+ ", extra : " + extra, Log.DEBUG);
				hideLoading();
				String message = strings.videoErrorMessage;
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					message = strings.videoIoErrorMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
					message = strings.videoErrorMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					message = strings.videoUnsupportedMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
					message = strings.videoTimeoutMessage;
				} else {
					message = strings.videoErrorMessage;
				}

				try {
					if (retryCount < 1) {
						retryCount++;
						// The reload always streams from the network URL, even when the first
						// attempt used a cached local file.
						Uri videoUri = Uri.parse(videoUrl);
						videoView.setVideoURI(videoUri);
					} else {
						showNoticeDialog(message);
					}
				} catch (Exception e) {
					showNoticeDialog(message);
				}
				return true;
			}
		});

		videoLayout.addView(videoView);

		// The progress bar works in milliseconds: onPrepared sets its max to duration, and the
		// ticker feeds it the current position.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (10 * scaleHeight));

		progressBar.setLayoutParams(progressBarParam);
		progressBar.setBackgroundColor(Color.WHITE);
		progressBar.setProgressDrawable(createProgressDrawable());
		progressBar.setProgress(0);
		videoLayout.addView(progressBar);

		LinearLayout campaignLayout = new LinearLayout(context);
		campaignLayout.setOrientation(LinearLayout.HORIZONTAL);
		campaignLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams campaignllParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (100 * scaleHeight));
		campaignllParam.leftMargin = (int) (40 * scaleWidth);
		campaignllParam.rightMargin = (int) (40 * scaleWidth);
		campaignllParam.topMargin = (int) (17 * scaleHeight);
		campaignLayout.setLayoutParams(campaignllParam);

		actionIcon = new ImageView(context);
		LinearLayout.LayoutParams actionIconParam = new LinearLayout.LayoutParams(
				(int) (100 * scaleWidth),
				(int) (100 * scaleWidth));
		actionIcon.setLayoutParams(actionIconParam);
		// Both the icon and the text send taps to onLandingClick, so they behave the same.
		actionIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLandingClick();
			}
		});

		actionText = new TextView(context);
		actionText.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1));
		actionText.setTextColor(Color.parseColor("#ffffff"));
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (32 * scaleHeight));
		actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setTextColor(Color.parseColor("#ffffff"));
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLandingClick();
			}
		});

		if (actionType == 1) {
			actionIcon.setImageBitmap(ImageResources.getBitmap(context,
					"com/igaworks/adpopcorn/res/down_icon.png"));
			actionText.setText(strings.installActionText);
		} else {
			actionIcon.setImageBitmap(ImageResources.getBitmap(context,
					"com/igaworks/adpopcorn/res/link_icon.png"));
			actionText.setText(strings.linkActionText);
		}

		// Button text from the server overrides the default label; text longer than 7 characters
		// drops from size 32 to 26 scaled pixels.
		if (buttonText != null && buttonText.length() > 0) {
			actionText.setText(buttonText);
			if (buttonText.length() > 7) {
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int) (26 * scaleHeight));
			}
		}

		ImageView timerIcon = new ImageView(context);
		timerIcon.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (100 * scaleWidth),
				(int) (100 * scaleWidth)));
		timerIcon.setImageBitmap(ImageResources.getBitmap(context,
				"com/igaworks/adpopcorn/res/time_icon.png"));
		timerIcon.setScaleType(ScaleType.FIT_XY);

		timerText = new TextView(context);
		timerText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		timerText.setTextColor(Color.parseColor(StyleConfig
				.getColorHex(0)));
		timerText.setGravity(Gravity.CENTER_VERTICAL);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (30 * scaleHeight));
		timerText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

		campaignLayout.addView(actionIcon);
		campaignLayout.addView(actionText);
		campaignLayout.addView(timerIcon);
		campaignLayout.addView(timerText);

		videoLayout.addView(campaignLayout);

		LinearLayout dividerLayout = new LinearLayout(context);

		dividerLayout.setOrientation(LinearLayout.HORIZONTAL);
		dividerLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams dividerLLParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (2 * scaleHeight));
		dividerLLParam.leftMargin = (int) (40 * scaleWidth);
		dividerLLParam.rightMargin = (int) (40 * scaleWidth);
		dividerLLParam.bottomMargin = (int) (40 * scaleHeight);
		dividerLayout.setLayoutParams(dividerLLParam);
		dividerLayout.setBackgroundColor(Color.parseColor("#1affffff"));
		videoLayout.addView(dividerLayout);

		TextView guideTextView = new TextView(context);
		LinearLayout.LayoutParams guideTextViewParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		guideTextViewParam.leftMargin = (int) (40 * scaleWidth);
		guideTextViewParam.rightMargin = (int) (40 * scaleWidth);
		guideTextViewParam.bottomMargin = (int) (40 * scaleHeight);
		guideTextView.setLayoutParams(guideTextViewParam);
		guideTextView.setTextColor(Color.parseColor(StyleConfig
				.getColorHex(0)));
		guideTextView.setGravity(Gravity.CENTER_VERTICAL);
		guideTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (32 * scaleHeight));
		guideTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		guideTextView.setText(strings.videoGuideMessage);

		videoLayout.addView(guideTextView);

		TextView notice1TextView = new TextView(context);
		LinearLayout.LayoutParams notice1TextViewParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		notice1TextViewParam.leftMargin = (int) (40 * scaleWidth);
		notice1TextViewParam.rightMargin = (int) (25 * scaleWidth);
		notice1TextView.setLayoutParams(notice1TextViewParam);
		notice1TextView.setTextColor(Color.parseColor("#ffffff"));
		notice1TextView.setGravity(Gravity.CENTER_VERTICAL);
		notice1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (26 * scaleHeight));
		notice1TextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		notice1TextView.setText(strings.videoNoticeMessage1);

		videoLayout.addView(notice1TextView);

		TextView notice2TextView = new TextView(context);
		LinearLayout.LayoutParams notice2TextViewParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		notice2TextViewParam.leftMargin = (int) (40 * scaleWidth);
		notice2TextViewParam.rightMargin = (int) (25 * scaleWidth);
		notice2TextView.setLayoutParams(notice2TextViewParam);
		notice2TextView.setTextColor(Color.parseColor("#ffffff"));
		notice2TextView.setGravity(Gravity.CENTER_VERTICAL);
		notice2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (26 * scaleHeight));
		notice2TextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		notice2TextView.setText(strings.videoNoticeMessage2);

		videoLayout.addView(notice2TextView);
		rootLayout.addView(videoLayout);

		// The thumbnail covers the video area and is top-aligned; its height uses a 376/720 ratio
		// against the video's 405/720. It stays invisible until completion.
		thumbnailView = new ImageView(context);
		FrameLayout.LayoutParams thumbnailParam = new FrameLayout.LayoutParams(
				width, getThumbnailHeight());
		thumbnailParam.gravity = Gravity.TOP;
		thumbnailParam.topMargin = (int) (100 * scaleWidth)
				+ (int) (57 * scaleHeight);
		thumbnailView.setLayoutParams(thumbnailParam);
		thumbnailView.setScaleType(ScaleType.FIT_START);
		thumbnailView.setBackgroundColor(Color.BLACK);
		thumbnailView.setVisibility(View.INVISIBLE);

		if (hasThumbnail) {
			ImageLoader.loadImage(
					context,
					thumbnailUrl,
					thumbnailView,
					(int) (100 * scaleWidth),
					(int) (100 * scaleWidth),
					new ImageLoader.Callback() {
						@Override
						public void onLoaded(Bitmap bitmap) {
							if (bitmap != null)
								thumbnailView.setImageBitmap(bitmap);
						}
					});
		}

		rootLayout.addView(thumbnailView);

		// The end overlay is the same size as the video, semi-transparent black, and stays GONE
		// until the completion listener shows it.
		endLayout = new LinearLayout(context);
		FrameLayout.LayoutParams endLayoutParam = new FrameLayout.LayoutParams(
				width, getVideoHeight());
		endLayoutParam.gravity = Gravity.TOP;
		endLayoutParam.topMargin = (int) (100 * scaleWidth)
				+ (int) (57 * scaleHeight);
		endLayout.setLayoutParams(endLayoutParam);
		endLayout.setOrientation(LinearLayout.HORIZONTAL);
		endLayout.setGravity(Gravity.CENTER);
		endLayout.setBackgroundColor(Color.parseColor("#b3000000"));
		endLayout.setVisibility(View.GONE);

		LinearLayout replayLayout = new LinearLayout(context);
		LinearLayout.LayoutParams replayLayoutParam = new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				LayoutParams.WRAP_CONTENT);
		replayLayoutParam.rightMargin = (int) (52 * scaleWidth);
		replayLayout.setLayoutParams(replayLayoutParam);
		replayLayout.setOrientation(LinearLayout.VERTICAL);
		replayLayout.setGravity(Gravity.CENTER);

		ImageView replayImageView = new ImageView(context);
		LinearLayout.LayoutParams replayImageViewParam = new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				(int) (98 * scaleWidth));
		replayImageViewParam.bottomMargin = (int) (6 * scaleHeight);
		replayImageView.setLayoutParams(replayImageViewParam);
		replayImageView.setImageBitmap(ImageResources.getBitmap(context,
				"com/igaworks/adpopcorn/res/mov_re_btn.png"));
		// Replay only toggles visibility: the video is shown and both overlays are hidden.
		replayImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					videoView.setVisibility(View.VISIBLE);
					endLayout.setVisibility(View.INVISIBLE);
					thumbnailView.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
		});

		TextView replayTextView = new TextView(context);
		LinearLayout.LayoutParams replayTextViewParam = new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				LayoutParams.WRAP_CONTENT);
		replayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (24 * scaleHeight));
		replayTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		replayTextView.setLayoutParams(replayTextViewParam);
		replayTextView.setGravity(Gravity.CENTER);
		replayTextView.setTextColor(Color.parseColor("#ffffff"));
		replayTextView.setText(strings.replayText);

		replayLayout.addView(replayImageView);
		replayLayout.addView(replayTextView);

		moveLayout = new LinearLayout(context);
		moveLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				LayoutParams.WRAP_CONTENT));
		moveLayout.setOrientation(LinearLayout.VERTICAL);
		moveLayout.setGravity(Gravity.CENTER);

		ImageView moveImageView = new ImageView(context);
		LinearLayout.LayoutParams moveImageViewParam = new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				(int) (98 * scaleWidth));
		moveImageViewParam.bottomMargin = (int) (6 * scaleHeight);
		moveImageView.setLayoutParams(moveImageViewParam);
		// The move button opens the landing page and closes the dialog whatever the reward state
		// is.
		moveImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Logger.log(context, logTag, "click moveBtn url", Log.DEBUG);

					openLanding(campaign.getRedirectUrl());
					dismiss();
				} catch (Exception e) {
				}
			}
		});

		TextView moveTextView = new TextView(context);
		LinearLayout.LayoutParams moveTextViewParam = new LinearLayout.LayoutParams(
				(int) (98 * scaleWidth),
				LayoutParams.WRAP_CONTENT);
		moveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (24 * scaleHeight));
		moveTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		moveTextView.setLayoutParams(moveTextViewParam);
		moveTextView.setGravity(Gravity.CENTER);
		moveTextView.setTextColor(Color.parseColor("#fc2800"));

		moveLayout.addView(moveImageView);
		moveLayout.addView(moveTextView);

		if (actionType == 1) {
			moveImageView.setImageBitmap(ImageResources.getBitmap(context,
					"com/igaworks/adpopcorn/res/mov_down_btn.png"));
			moveTextView.setText(strings.installMoveText);
		} else {
			moveImageView.setImageBitmap(ImageResources.getBitmap(context,
					"com/igaworks/adpopcorn/res/mov_link_btn.png"));
			moveTextView.setText(strings.linkMoveText);
		}

		endLayout.addView(replayLayout);
		endLayout.addView(moveLayout);

		rootLayout.addView(endLayout);

		// The loading overlay fills the root and is added last so it covers every other layer;
		// showLoading and hideLoading toggle it.
		loadingLayout = new LinearLayout(context);
		FrameLayout.LayoutParams loadingLLParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		loadingLayout.setLayoutParams(loadingLLParam);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);

		ProgressBar progressBar_loading = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		FrameLayout.LayoutParams progressBarParam_loading = new FrameLayout.LayoutParams(
				(int) (100 * scaleWidth),
				(int) (100 * scaleWidth));
		progressBar_loading.setLayoutParams(progressBarParam_loading);
		progressBar_loading.getIndeterminateDrawable().setColorFilter(
				Color.parseColor(StyleConfig.getColorHex(0)),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		loadingLayout.addView(progressBar_loading);

		rootLayout.addView(loadingLayout);
		return rootLayout;
	}

	/**
	 * A tap before the end either claims the reward early once the threshold has passed, unless
	 * freeAd blocks reward requests, or shows a toast. After the end, it opens the landing page and
	 * closes the dialog.
	 */
	private void onLandingClick() {
		try {
			if (!finished && rewardReached && !freeAd) {
				skipEnabled = true;
				requestReward();
			} else if (finished) {
				Logger.log(context, logTag, "clickLandingBtn redirectURL = "
						+ redirectUrl, Log.DEBUG);
				openLanding(redirectUrl);
				dismiss();
			} else {
				if (rewardSecond > -1) {
					// For example, with rewardSecond 15 and position 9400, 15 - 9 = 6 seconds are
					// shown. A non-positive result, which can happen when the threshold has passed
					// but freeAd blocks the claim, is clamped to 1.
					int diffTime = rewardSecond
							- (videoView.getCurrentPosition() / 1000);
					if (diffTime <= 0)
						diffTime = 1;
					String msg = String.format(strings.remainingTimeFormat, diffTime);

					CustomToast toast = new CustomToast(context);
					toast.show(msg, Toast.LENGTH_LONG,
							scaleHeight, Gravity.BOTTOM);
				} else {
					CustomToast toast = new CustomToast(context);
					toast.show(strings.watchToEndMessage, Toast.LENGTH_LONG, scaleHeight,
							Gravity.BOTTOM);
				}
			}
		} catch (Exception e) {
			// Any failure while handling the tap closes the dialog.
			dismiss();
		}
	}


	/**
	 * The video area uses a 405/720 ratio: width 1080 gives 1.5 * 405 = 607.5, which is truncated
	 * to 607.
	 */
	private int getVideoHeight() {
		return (int) ((width / 720.0) * 405.0);
	}

	/**
	 * Same scaling with 376: width 1080 gives 564.
	 */
	private int getThumbnailHeight() {
		return (int) ((width / 720.0) * 376.0);
	}

	private void hideLoading() {
		try {
			loadingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * It is safe to call when no popup exists, and the reference is always cleared, so the next
	 * show method starts fresh.
	 */
	private void dismissPopup() {
		if (this.popupDialog != null && this.popupDialog.isShowing()) {
			this.popupDialog.dismiss();
		}
		this.popupDialog = null;
	}

	/**
	 * Exit closes the popup and the video dialog, while cancel closes only the popup; back presses
	 * before completion land here.
	 */
	private void showExitDialog() {
		try {
			dismissPopup();
			String title = strings.alertTitle, message = strings.exitConfirmMessage, exitBtn = strings.exitButtonText, cancelBtn = strings.cancelButtonText;
			this.popupDialog = new CommonDialog.MessageDialog(this.context, theme, title, message, 0.9f,
					exitBtn, new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
							dismiss();
						}
					}, cancelBtn, new View.OnClickListener() {
						public void onClick(View v) {
							dismissPopup();
						}
					}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Posts auth, network type and a signature built from campaignKey and authToken to completeUrl
	 * under code 12; the answer arrives in onNetResponseListener. On an exception nothing is sent,
	 * and any loading overlay shown by the caller stays up.
	 */
	private void requestReward() {
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("auth", authToken);
			requestObj.put("network",
					com.igaworks.adpopcorn.cores.common.RequestHelper.getNetworkType(context));
			requestObj.put("sign",
					com.igaworks.adpopcorn.cores.common.RequestHelper.makeSignature(campaignKey, authToken));
			requester.requestWithJson(12, completeUrl, requestObj, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoading() {
		try {
			loadingLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every VideoPlayerView built here goes through the constructor that sets fixedSize, so it is
	 * always measured at the given width and height.
	 */
	public class VideoPlayerView extends VideoView {
		private int fixedWidth, fixedHeight;
		private boolean fixedSize = false;

		public VideoPlayerView(Context context, int width, int height) {
			super(context, null);
			this.fixedWidth = width;
			this.fixedHeight = height;
			fixedSize = true;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// super.onMeasure runs first, and its result is then replaced by the fixed size
			// through setMeasuredDimension, which onMeasure must call.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (fixedSize)
				setMeasuredDimension(fixedWidth, fixedHeight);
			else {
				WindowManager wm = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				setMeasuredDimension(display.getWidth(), display.getHeight());
			}
		}
	}

	/**
	 * ProgressBar finds its layers by the background, secondaryProgress and progress ids and sets
	 * their levels; each ClipDrawable shows from the left in proportion to its level. The first
	 * two layers are white, and the progress layer uses style color 0.
	 */
	public Drawable createProgressDrawable() {
		int[] ids = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
		Drawable[] drawables = new Drawable[3];
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				ShapeDrawable shape = new ShapeDrawable();
				shape.getPaint().setColor(Color.WHITE);
				drawables[i] = new ClipDrawable(shape,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else if (i == 1) {
				ShapeDrawable shape = new ShapeDrawable();
				shape.getPaint().setColor(Color.WHITE);
				drawables[i] = new ClipDrawable(shape,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else if (i == 2) {
				ShapeDrawable shape = new ShapeDrawable();
				shape.getPaint().setColor(Color.parseColor(StyleConfig
						.getColorHex(0)));
				drawables[i] = new ClipDrawable(shape,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			}
		}

		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		for (int j = 0; j < 3; j++) {
			layerDrawable.setId(j, ids[j]);
		}
		return layerDrawable;
	}

	@Override
	public void onAttachedToWindow() {
		// A stored flag decides whether the dialog window may appear over the lock screen.
		if (ParticipationStore.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag",
				"use_flag_show_When_locked_sp", false)) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	@Override
	public void onBackPressed() {
		// After completion, back closes the dialog; during playback it asks for confirmation
		// first.
		if (finished) {
			dismiss();

		} else {
			showExitDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes, dimming what lies behind the
		// dialog to 0.9.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.9f;
		getWindow().setAttributes(params);
		// initFields must run before buildLayout, and the delayed start is posted on videoView,
		// which exists only after buildLayout.
		initFields();
		setContentView(buildLayout());
		videoView.postDelayed(new Runnable() {
			@Override
			public void run() {
				showLoading();
				loadVideo();
			}
		}, 500);
	}

	@Override
	public void onNetResponseListener(int requestCode,
			com.igaworks.adpopcorn.cores.model.ResponseResult serverResponse) {
		// Only reward responses (code 12) are handled; tracking responses under code 14 fall
		// through unhandled.
		switch (requestCode) {
		case 12:
			handleServerResponse(serverResponse);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Bitmaps in the view tree are recycled first. Playback is then stopped and videoView is
		// nulled, after which listeners that reach videoView throw and their catch blocks absorb
		// it.
		RecycleUtils
		.recursiveRecycle(getWindow()
				.getDecorView());
		hideLoading();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		if (timerText != null) {
			// Removes the pending tick, and the field is then nulled so a tick already running
			// does not repost.
			timerText.removeCallbacks(progressRunnable);
		}
		if (progressRunnable != null) {
			progressRunnable = null;
		}
	}
}
