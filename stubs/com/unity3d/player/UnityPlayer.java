/*
 * Stand-in for Unity's player (the game engine hosts this plug-in and is not served by any registry).
 * It holds the activity that Unity runs in and writes each message for the game's scripts to
 * Android's log under the tag "UnitySendMessage", as "gameObject.method(message)".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * This only logs. Unity calls the game object's method instead.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
	}
}
