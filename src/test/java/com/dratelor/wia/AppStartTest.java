/*
 * Launches the activity through Robolectric and checks that starting it sends GCM a registration
 * request carrying AppContext.SENDER_ID. Pausing, resuming and destroying the activity must switch
 * AppContext.isActive. Once a registration id is stored, a second launch must start no service.
 */
package com.dratelor.wia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startAsksGcmForAnIdOnlyWhileThereIsNone() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<AndroidLibActivity> controller = Robolectric.buildActivity(AndroidLibActivity.class).setup();
		assertTrue(AppContext.isActive);
		// getNextStartedService consumes the queued intent, so the null check at the end sees only
		// what the second launch starts.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals(AppContext.SENDER_ID, request.getStringExtra("sender"));

		controller.pause();
		assertFalse(AppContext.isActive);
		controller.resume();
		assertTrue(AppContext.isActive);
		controller.pause().stop().destroy();
		assertFalse(AppContext.isActive);

		// Writes a non-empty id to the same file and key that GCMRegistrar.getRegistrationId
		// reads, which is the state in which launching skips registration.
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "id-1").commit();
		Robolectric.buildActivity(AndroidLibActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
