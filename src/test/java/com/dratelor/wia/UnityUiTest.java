/*
 * Checks the UI calls that Unity makes on the activity: short and long toasts, alert and progress
 * dialogs shown from the main thread or another thread, the soft keyboard, and UDebug logging.
 * Toasts and calls made off the main thread are posted, so each check first idles the main looper.
 * setUp clears the log after launch, so log counts cover only the test body.
 */
package com.dratelor.wia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityUiTest {
	private AndroidLibActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AndroidLibActivity.class).setup().get();
		ShadowLog.clear();
	}

	@Test
	public void toastsShowTheTextShortAndLong() {
		AndroidLibActivity.shortToast("Saved");
		// shortToast posts its work; without idle() no toast exists yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		AndroidLibActivity.longtToast("Server busy");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void dialogsShowAndClose() throws Exception {
		AndroidLibActivity.showDilog("Network", "No connection");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Network", shadowOf(alert).getTitle().toString());
		assertEquals("No connection", shadowOf(alert).getMessage().toString());
		// Clicking the positive button dismisses the alert through a posted message, which idle()
		// then runs.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());

		AndroidLibActivity.showProgressDilog("Login", "Wait");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Called on the main thread, hide dismisses the dialog at once, without idling.
		AndroidLibActivity.hideProgressDialog();
		assertFalse(progress.isShowing());

		// From another thread, show and hide are both posted. After join and idle, the latest
		// dialog is not showing, so the hide ran after the show.
		Thread unity = new Thread(new Runnable() {
			public void run() {
				AndroidLibActivity.showProgressDilog("Login", "Wait");
				AndroidLibActivity.hideProgressDialog();
			}
		});
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keyboardOpensTakesTextAndCloses() {
		ShadowInputMethodManager ime = shadowOf(activity.getSystemService(InputMethodManager.class));
		// close and setText before any open do not throw; each logs one line under "Unity", which
		// makes the count 2.
		AndroidLibActivity.close();
		AndroidLibActivity.setText("lost");
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
		assertFalse(AndroidLibActivity.isShowing());

		AndroidLibActivity.open("3@2");
		assertTrue(ime.isSoftInputVisible());
		assertTrue(AndroidLibActivity.isShowing());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The keyboard view is the last child that open() added to the content view.
		KeyBoardView view = (KeyBoardView) content.getChildAt(content.getChildCount() - 1);
		EditorInfo info = new EditorInfo();
		// Filling info exposes the view's settings. For "3@2" they are a number input with no
		// suggestions and the search action, and the connection's editable is the text that
		// setText replaces.
		BaseInputConnection connection = (BaseInputConnection) view.onCreateInputConnection(info);
		assertEquals(EditorInfo.IME_ACTION_SEARCH, info.imeOptions);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, info.inputType);

		AndroidLibActivity.setText("abc");
		assertEquals("abc", connection.getEditable().toString());
		AndroidLibActivity.close();
		assertFalse(ime.isSoftInputVisible());
		assertFalse(AndroidLibActivity.isShowing());
	}

	@Test
	public void debugLogGoesToAndroidLogAtItsLevel() {
		// UDebug logs the value's string form at the level named by the method: a double 3.0
		// becomes "3.0" at WARN, and true becomes "true" at INFO.
		UDebug.W("WIA", 3.0);
		UDebug.I("WIA", true);
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("WIA").get(0).type);
		assertEquals("3.0", ShadowLog.getLogsForTag("WIA").get(0).msg);
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("WIA").get(1).type);
		assertEquals("true", ShadowLog.getLogsForTag("WIA").get(1).msg);
	}
}
