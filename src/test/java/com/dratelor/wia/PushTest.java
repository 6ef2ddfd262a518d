/*
 * Feeds GCM intents straight into GCMIntentService and checks where the data ends up. Foreground
 * pushes appear as "UnitySendMessage" log lines, background pushes as notifications, and
 * registration replies through the activity's and DataManager's getters. The file also checks the
 * stored alarm setting and DataManager's listener map. setUp builds the activity and then clears
 * the log, so each test sees only its own output.
 */
package com.dratelor.wia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private AndroidLibActivity activity;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AndroidLibActivity.class).setup().get();
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Drops the log entries made while the activity was starting, so tag queries count only
		// this test's calls.
		ShadowLog.clear();
	}

	/**
	 * UnityPlayer.UnitySendMessage logs each call under this tag as "gameObject.method(message)",
	 * so the list holds what Unity received, in order.
	 */
	static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * extras alternate key and value; an odd count would index past the end of the array.
	 */
	private static void deliver(String action, String... extras) {
		Intent intent = new Intent(action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// handleIntent runs onHandleIntent on the test thread, and the base service routes by
		// action: RECEIVE goes to onMessage, while REGISTRATION goes to onRegistered,
		// onUnregistered or onError.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private static void push(String... extras) {
		deliver("com.google.android.c2dm.intent.RECEIVE", extras);
	}

	@Test
	public void pushInFrontGoesToUnityByCode() {
		AppContext.isActive = true;
		// Each code carries its own fields, which are forwarded joined by ';' in a fixed order;
		// code 1 with Title "Gift" and Nick "Kim" becomes "1;Gift;Kim". Code 5 sends nothing to
		// Unity.
		push("PushCode", "0", "Msg", "hi", "Nick", "Kim", "Gender", "M", "UserSN", "7", "MsgID", "42");
		push("PushCode", "1", "Title", "Gift", "Nick", "Kim");
		push("PushCode", "2", "Notice", "Cup opens");
		push("PushCode", "5");
		assertEquals(Arrays.asList("Panel.OnPush(0;hi;Kim;M;7;42)", "Panel.OnPush(1;Gift;Kim)", "Panel.OnPush(2;Cup opens)"),
				unityMessages());
		// Code 5 instead leaves "messagenull!!" as the last entry logged under the empty tag.
		assertEquals("messagenull!!", ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 1).msg);
		assertEquals(0, notifications.size());
	}

	@Test
	public void pushInBackgroundPostsOneNotificationThatOpensTheGame() {
		AppContext.isActive = false;
		// The title is 26 characters long; the notification text expected below keeps its first 19
		// characters and adds "..".
		push("PushCode", "1", "Title", "A title longer than twenty", "Nick", "Kim");
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(0);
		// The notification title is the Nick value followed by ">> Message".
		assertEquals("Kim>> Message", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A title longer than..", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent targets the activity class, so tapping the notification opens the
		// game.
		assertEquals(AndroidLibActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(unityMessages().isEmpty());

		AndroidLibActivity.cancelNotifi();
		assertEquals(0, notifications.size());
	}

	@Test
	public void registrationIdIsTheOneGcmGave() {
		// Before any registration reply arrives, the getter returns "NotGcm".
		assertEquals("NotGcm", AndroidLibActivity.getGCMRegisterId());
		deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-42");
		assertEquals("reg-42", AndroidLibActivity.getGCMRegisterId());
		assertEquals("reg-42", DataManager.getGCMRegisterID());
	}

	@Test
	public void alarmSettingIsStored() {
		// A preference that has never been set reads back as 2; setAlram persists the new value,
		// so a fresh AppPreference sees it.
		assertEquals(2, new AppPreference(activity).getGCMAlram());
		AndroidLibActivity.setAlram(0);
		assertEquals(0, new AppPreference(activity).getGCMAlram());
	}

	@Test
	public void listenersAreKeptByClassName() throws Exception {
		INotifiListener listener = new INotifiListener() {
			public void onNotifi(Object o) {
			}
		};
		DataManager.getInstance().setNotifiListener(listener, "Lobby");
		// The map field is private, so it is read by reflection; the test holds the live map, so
		// the removal is visible on the same object.
		Field field = DataManager.class.getDeclaredField("mNotifiListener");
		field.setAccessible(true);
		Map<?, ?> listeners = (Map<?, ?>) field.get(DataManager.getInstance());
		assertEquals(listener, listeners.get("Lobby"));
		DataManager.getInstance().removeNotifi("Lobby");
		assertTrue(listeners.isEmpty());
	}
}
