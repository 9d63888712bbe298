/*
 * Drives VideoCampaignDialog under Robolectric against a local HttpServer that
 * SdkConfig.serverOverride points the SDK at. The server answers every GET with a short body,
 * records each POST's path and body in posts, and replies with the next queued entry of answers,
 * so each test scripts the reward server before acting. Tests open the dialog, find views by
 * walking its window's view tree, fire the VideoView's prepared, error and completion listeners
 * through its Robolectric shadow, and run the main looper so delayed loads, the timer and network
 * callbacks take effect. Popups are followed through ShadowDialog's latest dialog.
 */
package com.igaworks.adpopcorn.activity.video;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.cores.SdkConfig;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.OfferwallConfig;
import com.igaworks.adpopcorn.cores.model.VideoCampaignModel;
import com.igaworks.adpopcorn.cores.net.NetworkRequester;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VideoCampaignDialogTest {
	/**
	 * A successful reward answer, written in the lenient JSON form org.json accepts.
	 */
	private static final String GRANTED = "{Result:true, ResultCode:1, ResultMsg:'ok'}";
	private final OfferwallConfig config = new OfferwallConfig();
	// Reward requests the server got, and its next answers ("TIMEOUT": answer too late).
	private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	private final Queue<String> answers = new ConcurrentLinkedQueue<String>();
	private HttpServer server;
	private String base;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] out = "video".getBytes(UTF_8);
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					// Path and body are joined by one space, so a test can split at the first
					// space to parse the body as JSON.
					posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
					String answer = answers.poll();
					// A "TIMEOUT" entry answers with an empty body after 1.5 s, later than the 300
					// ms client timeout one test sets; an empty queue also gives an empty body.
					if ("TIMEOUT".equals(answer))
						Thread.sleep(1500);
					out = (answer == null || "TIMEOUT".equals(answer) ? "" : answer).getBytes(UTF_8);
				}
				// -1 tells HttpServer there is no body; a length of 0 would mean a chunked reply
				// instead.
				exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(out);
				}
			} catch (Exception e) {
				// Writing fails once the client has already given up on a slow answer; closing the
				// exchange ends it quietly.
				exchange.close();
			}
		});
		// A pool lets a sleeping POST run alongside other requests such as the video download.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		SdkConfig.serverOverride = base;
		// Set in every setUp, so the 300 ms one test uses does not carry over to the next.
		NetworkRequester.timeoutMillis = 10000;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
		SdkConfig.serverOverride = null;
	}

	/**
	 * The looper is run once for layout, then 500 ms more, so the delayed video load has happened
	 * before the test looks.
	 */
	private VideoCampaignDialog open(String json) throws Exception {
		VideoCampaignDialog dialog = new VideoCampaignDialog(activity, 0, 720, new VideoCampaignModel(new JSONObject(json)), config);
		dialog.show();
		// The video loads 500 ms after the dialog is laid out.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return dialog;
	}

	/**
	 * Depth-first, parent before children, returning the first view the predicate accepts, or
	 * null.
	 */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	private static TextView text(Dialog dialog, String regex) {
		// String.matches needs the whole text to match, so callers quote literal labels with
		// Pattern.quote.
		return (TextView) find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().matches(regex));
	}

	private static ShadowVideoView video(Dialog dialog) {
		return shadowOf((VideoView) find(dialog.getWindow().getDecorView(), v -> v instanceof VideoView));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps (about 5 s), running the main looper each round
		// so callbacks posted from network threads get delivered; the final assert fails the test
		// on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// Waits for a popup other than the one given, showing the message, and returns it.
	private static Dialog awaitPopup(Dialog previous, String message) throws InterruptedException {
		// Comparing with the previous dialog keeps the wait from ending on a popup that was
		// already showing.
		await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertNotNull(text(popup, Pattern.quote(message)));
		return popup;
	}

	private static void click(Dialog dialog, String label) {
		text(dialog, Pattern.quote(label)).performClick();
	}

	private void play(Dialog dialog, int duration) {
		video(dialog).setDuration(duration);
		// The listener gets a null MediaPlayer, so the dialog has to read the duration from the
		// VideoView.
		video(dialog).getOnPreparedListener().onPrepared(null);
	}

	private void advance(Dialog dialog, int position) {
		((VideoView) find(dialog.getWindow().getDecorView(), v -> v instanceof VideoView)).seekTo(position);
		// 100 ms of looper time lets the countdown redraw after the seek.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void playsShowsTimeLeftAndClaimsEarly() throws Exception {
		VideoCampaignDialog dialog = open("{key:'k1', authToken:'t1', title:'Ad', subtitle:'Sub', videoUrl:'" + base
				+ "/v.mp4', rewardSecond:15, rewardName:'100 Coins', redirectUrl:'https://shop.example/land'}");
		assertNotNull(text(dialog, "Ad"));
		assertNotNull(text(dialog, "Sub"));
		assertEquals(base + "/v.mp4", video(dialog).getVideoURIString());

		play(dialog, 30000);
		TextView timer = text(dialog, "\\d\\d:\\d\\d");
		// Duration 30000 ms shows as 00:30; after seeking to 12500 ms, 17500 ms remain and show as
		// 00:17, rounded down.
		assertEquals("00:30", timer.getText().toString());
		advance(dialog, 12500);
		assertEquals("00:17", timer.getText().toString());
		click(dialog, config.linkActionText);
		// 15 s are needed and 12.5 s have played, so the toast names 3 seconds: the 2.5 s left are
		// rounded up, and no request is sent.
		assertEquals(String.format(config.remainingTimeFormat, 3), ShadowToast.getTextOfLatestToast());
		assertTrue(posts.isEmpty());

		advance(dialog, 15000);
		answers.add(GRANTED);
		click(dialog, config.linkActionText);
		await(() -> !dialog.isShowing());
		assertEquals(String.format(config.rewardCompleteFormat, "100 Coins"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, posts.size());
		// Drops the path and the space before it, leaving the JSON body.
		JSONObject sent = new JSONObject(posts.get(0).substring(posts.get(0).indexOf(' ') + 1));
		assertTrue(posts.get(0).startsWith("/ap/v3/"));
		assertEquals("t1", sent.getString("auth"));
		assertEquals(64, sent.getString("sign").length());
		// After the reward is granted, the dialog closes and redirectUrl is opened as the next
		// activity.
		assertEquals("https://shop.example/land", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void cachedVideoIsPlayedFromItsFile() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String url = base + "/cached.mp4", json = "{key:'k', videoUrl:'" + url + "'}";
		VideoCampaignDialog first = open(json);
		assertEquals(url, video(first).getVideoURIString());
		// Waits for the download of the body the server sent to land in ImageLoader's cache.
		await(() -> ImageLoader.getLocalFilePath(activity, url, true) != null);
		first.dismiss();

		VideoCampaignDialog second = open(json);
		// The second dialog plays the cached file by path, no longer the URL.
		assertEquals(ImageLoader.getLocalFilePath(activity, url, true), video(second).getVideoPath());
	}

	@Test
	public void aVideoErrorRetriesOnceThenNoticeCloses() throws Exception {
		VideoCampaignDialog dialog = open("{key:'k6', videoUrl:'" + base + "/bad.mp4'}");
		// The first IO error is absorbed: the listener returns true and no popup appears, since
		// the latest dialog is still the video one.
		assertTrue(video(dialog).getOnErrorListener().onError(null, 1, MediaPlayer.MEDIA_ERROR_IO));
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		video(dialog).getOnErrorListener().onError(null, 1, MediaPlayer.MEDIA_ERROR_IO);
		// The second error gives up: the IO message popup appears, and confirming it closes the
		// video dialog too.
		click(awaitPopup(dialog, config.videoIoErrorMessage), config.confirmButtonText);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void completionRequestsTheRewardExceptForAFreeAd() throws Exception {
		// No authToken, so this ad pays nothing; the single POST counted at the end comes from the
		// paid one.
		VideoCampaignDialog free = open("{key:'k2', videoUrl:'" + base + "/v.mp4', rewardSecond:5}");
		play(free, 20000);
		advance(free, 6000);
		click(free, config.linkActionText);
		video(free).getOnCompletionListener().onCompletion(null);
		assertTrue(text(free, config.replayText).isShown());
		// Back after completion closes the dialog at once, without the exit confirmation.
		free.onBackPressed();
		assertFalse(free.isShowing());

		VideoCampaignDialog paid = open("{key:'k3', authToken:'t3', videoUrl:'" + base + "/v.mp4'}");
		play(paid, 20000);
		// ResultCode 2000 ends in the already-participated toast instead of a reward.
		answers.add("{Result:false, ResultCode:2000, ResultMsg:'dup'}");
		video(paid).getOnCompletionListener().onCompletion(null);
		await(() -> config.alreadyParticipatedMessage.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, posts.size());
	}

	@Test
	public void failedClaimsOfferRetryUntilTheServerGivesNotice() throws Exception {
		NetworkRequester.timeoutMillis = 300;
		// The first three answers (an error code, an empty body, a late reply) each lead to the
		// retry popup; the fourth carries a message the server wants shown.
		answers.addAll(List.of("{Result:false, ResultCode:500, ResultMsg:'busy'}", "", "TIMEOUT",
				"{Result:false, ResultCode:999, ResultMsg:'Campaign ended'}"));
		VideoCampaignDialog dialog = open("{key:'k4', authToken:'t4', videoUrl:'" + base + "/v.mp4'}");
		play(dialog, 20000);
		video(dialog).getOnCompletionListener().onCompletion(null);

		Dialog popup = awaitPopup(dialog, config.rewardRetryMessage);
		for (int i = 0; i < 2; i++) {
			click(popup, config.retryButtonText);
			popup = awaitPopup(popup, config.rewardRetryMessage);
		}
		click(popup, config.retryButtonText);
		// Three retries after the first failure make four POSTs, the last giving a notice titled
		// config.noticeTitle with the server's own message.
		Dialog notice = awaitPopup(popup, "Campaign ended");
		assertNotNull(text(notice, config.noticeTitle));
		assertEquals(4, posts.size());
		click(notice, config.confirmButtonText);
		assertFalse(notice.isShowing());
		// Confirming the notice closes only the notice; the video dialog stays open.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void closingTheRetryPopupReportsFailure() throws Exception {
		answers.add("{Result:false, ResultCode:500, ResultMsg:'busy'}");
		// The extra true argument selects another constructor; this dialog is not opened through
		// open(), so only the 500 ms wait is run.
		VideoCampaignDialog dialog = new VideoCampaignDialog(activity, 0, 720,
				new VideoCampaignModel(new JSONObject("{key:'k7', authToken:'t7', videoUrl:'" + base + "/v.mp4'}")), config, true);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		play(dialog, 20000);
		video(dialog).getOnCompletionListener().onCompletion(null);
		click(awaitPopup(dialog, config.rewardRetryMessage), config.closeButtonText);
		// Closing the retry popup logs a failure with code 109, not the server's 500, alongside
		// the server's message.
		assertTrue(ShadowLog.getLogsForTag("AdpopcornSDK").stream().anyMatch(log -> log.msg.equals("onClick result=false code=109 busy")));
	}

	@Test
	public void backBeforeTheEndAsksToConfirm() throws Exception {
		VideoCampaignDialog dialog = open("{key:'k5', videoUrl:'" + base + "/v.mp4'}");
		dialog.onBackPressed();
		// Back before the video ends asks first; cancel keeps playing, while choosing exit on a
		// second prompt closes the dialog.
		Dialog confirm = awaitPopup(dialog, config.exitConfirmMessage);
		click(confirm, config.cancelButtonText);
		assertFalse(confirm.isShowing());
		assertTrue(dialog.isShowing());

		dialog.onBackPressed();
		click(awaitPopup(confirm, config.exitConfirmMessage), config.exitButtonText);
		assertFalse(dialog.isShowing());
	}
}
