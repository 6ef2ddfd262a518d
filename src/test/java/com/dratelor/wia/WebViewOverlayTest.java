/*
 * Checks the web overlay that Unity creates with Init("Browser"). It covers loading, load reports
 * sent to Unity, running JavaScript, margins, visibility and removal. It also covers the
 * JavaScript bridge, through which a page thread queues a message that Unity collects by polling
 * on its own thread. setUp creates the overlay for every test.
 */
package com.dratelor.wia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebViewOverlayTest {
	private AndroidLibActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AndroidLibActivity.class).setup().get();
		ShadowLog.clear();
		// The name passed to Init becomes the game object in Unity messages, which is why the
		// reports read "Browser.LoadComplete(...)".
		activity.Init("Browser");
	}

	/**
	 * mWebView is private, so reflection reads the instance that Init created.
	 */
	private WebView webView() throws Exception {
		Field field = AndroidLibActivity.class.getDeclaredField("mWebView");
		field.setAccessible(true);
		return (WebView) field.get(activity);
	}

	@Test
	public void overlayLoadsReportsAndFollowsUnity() throws Exception {
		WebView webView = webView();
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		activity.LoadURL("http://localhost/event.html");
		assertEquals("http://localhost/event.html", shadowOf(webView).getLastLoadedUrl());

		WebViewClient renderer = shadowOf(webView).getWebViewClient();
		// An error followed by a finish reports LoadComplete(0); the next finish, with no error in
		// between, reports LoadComplete(1).
		renderer.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://localhost/event.html");
		renderer.onPageFinished(webView, "http://localhost/event.html");
		renderer.onPageFinished(webView, "http://localhost/event.html");
		assertEquals(Arrays.asList("Browser.LoadComplete(0)", "Browser.LoadComplete(1)"), PushTest.unityMessages());

		// The script is loaded as a "javascript:" URL, which becomes the last loaded URL.
		activity.EvaluateJS("start()");
		assertEquals("javascript:start()", shadowOf(webView).getLastLoadedUrl());
		activity.SetMargins(1, 2, 3, 4);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
		// SetMargins takes left, top, right and bottom, in that order.
		assertArrayEquals(new int[] {1, 2, 3, 4},
				new int[] {params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin});
		activity.SetVisibility(true);
		assertEquals(View.VISIBLE, webView.getVisibility());
		activity.SetVisibility(false);
		assertEquals(View.GONE, webView.getVisibility());

		// Destroy detaches the web view from its parent layout.
		activity.Destroy();
		assertNull(webView.getParent());
	}

	@Test
	public void pageMessageReachesUnityThroughThePoll() throws Exception {
		// The bridge is registered under "UnityInterface", and pushMessage carries
		// @JavascriptInterface so that page scripts can call it.
		final Object bridge = shadowOf(webView()).getJavascriptInterface("UnityInterface");
		final Method pushMessage = bridge.getClass().getMethod("pushMessage", String.class);
		assertTrue(pushMessage.isAnnotationPresent(JavascriptInterface.class));
		pushMessage.setAccessible(true);
		// With nothing queued, the poll returns null instead of blocking.
		assertNull(activity.pollWebViewMessage());

		// Calls the bridge from a second thread, as a page would, while the test thread polls like
		// Unity.
		Thread page = new Thread(new Runnable() {
			public void run() {
				try {
					pushMessage.invoke(bridge, "score=10");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		page.start();
		String message = null;
		// A five-second deadline stops the busy poll from spinning forever if the message never
		// arrives.
		long end = System.currentTimeMillis() + 5000;
		while (message == null && System.currentTimeMillis() < end) {
			message = activity.pollWebViewMessage();
		}
		page.join();
		assertEquals("score=10", message);
	}
}
