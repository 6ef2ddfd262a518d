/*
 * Replays one whole session with no assertions and prints a transcript of it. The activity
 * launches, GCM answers registration and delivers a foreground push and then a background push,
 * and Unity drives the web overlay, a toast, a dialog and the keyboard. Each step depends on the
 * state left by the one before. For example, AppContext.isActive is switched off only around the
 * background push, and the web view exists only after Init.
 */
package com.dratelor.wia;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android (Robolectric) launches the game's activity, then this plays Unity's part (and
 * GCM's and the page renderer's), printing Android's log and what each call shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/**
	 * Handles the intent synchronously on the test thread, just as PushTest.deliver does.
	 */
	private static void gcm(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	@Test
	public void run() throws Exception {
		// Sends every Android log call to stdout, so Unity messages and the plug-in's own logging
		// appear between the printed headings.
		ShadowLog.stream = System.out;
		System.out.println("== Android launches AndroidLibActivity");
		Robolectric.buildActivity(AndroidLibActivity.class).setup();
		// Prints the REGISTER request that launching queued, before any reply has been delivered.
		System.out.println("registration request sent: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// The base service stores this id for GCMRegistrar and then calls onRegistered, so the
		// getter below prints it.
		gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-example"));
		System.out.println("getGCMRegisterId() = " + AndroidLibActivity.getGCMRegisterId());
		AndroidLibActivity.setAlram(1);
		System.out.println("setAlram(1); getGCMAlram() = " + AndroidLibActivity.mAppPre.getGCMAlram());

		System.out.println("== GCM delivers pushes: in front, then in the background");
		// isActive is still true from the launch, so this push goes to Unity as a Panel.OnPush log
		// line and not to a notification.
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushCode", "2").putExtra("Notice", "Cup opens at 9"));
		// Switching to background makes the next push post a notification instead of messaging
		// Unity.
		AppContext.isActive = false;
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushCode", "1")
				.putExtra("Title", "Your gift from the weekly cup").putExtra("Nick", "Kim"));
		NotificationManager notifications = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 is the single notification, posted by the background push above.
		System.out.println("notification: " + shadowOf(notifications).getNotification(0).extras);
		AndroidLibActivity.cancelNotifi();
		System.out.println("cancelNotifi(); notifications left: " + shadowOf(notifications).size());
		// Returns to the foreground state for the overlay and UI steps that follow.
		AppContext.isActive = true;

		System.out.println("== Unity opens the web view overlay");
		AndroidLibActivity activity = (AndroidLibActivity) UnityPlayer.currentActivity;
		activity.Init("Browser");
		activity.LoadURL("http://localhost/event.html");
		activity.SetMargins(0, 100, 0, 0);
		activity.SetVisibility(true);
		FrameLayout content = activity.findViewById(android.R.id.content);
		// The web view is the first child of the frame most recently added to the content view,
		// which is where Init places it.
		WebView webView = (WebView) ((FrameLayout) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
		// Simulates the renderer finishing the page, which makes the activity send Unity a
		// Browser.LoadComplete log line.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost/event.html");

		System.out.println("== Unity's toast, dialog and keyboard");
		AndroidLibActivity.shortToast("Saved");
		// The toast is posted to the main looper, so idle() must run before a toast can be read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AndroidLibActivity.showDilog("Network", "No connection");
		System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AndroidLibActivity.open("6@1");
		AndroidLibActivity.setText("Kim");
		System.out.println("isShowing() = " + AndroidLibActivity.isShowing());
		// After close(), isShowing() prints false.
		AndroidLibActivity.close();
		System.out.println("after close(): isShowing() = " + AndroidLibActivity.isShowing());
	}
}
