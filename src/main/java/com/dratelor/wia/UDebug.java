/*
 * Static helpers that pass a tag and message to the matching android.util.Log level, with one
 * method group per level (D, E, I, W, V) and overloads for String, int, double and boolean
 * messages. Two constant flags gate every call: DEBUG sends the message to Logcat, and SAVE also
 * appends it to a file on external storage through doSave.
 */
package com.dratelor.wia;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UDebug {

	/**
	 * When true, each helper writes to Logcat; as a static final constant its check is fixed at
	 * compile time.
	 */
	private static final boolean DEBUG = true;

	/**
	 * When true, each helper also appends the message through doSave; the two flags are checked
	 * independently, so one message can reach both destinations.
	 */
	private static final boolean SAVE = false;

	/**
	 * Appends one entry to WIA.text in the external storage root, opened in append mode so earlier
	 * entries stay. An entry is the time (MM-dd HH:mm:ss), a tab, the bracketed tag, an arrow,
	 * then the message; tag "Net" with message "up" gives "<time>\t[Net]-->up".
	 */
	private static void doSave(String aString, String aMsg) {
		// Writes only when external storage reports MEDIA_MOUNTED; otherwise the entry is dropped
		// without notice.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory(), "WIA.text");
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file, true);
				fw.append(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()) + "\t" + "[" + aString + "]" + "-->" + aMsg);
				fw.flush();
				fw.close();

			} catch (IOException e) {
				// The IOException is printed and swallowed, so a failed write never reaches the
				// caller.
				e.printStackTrace();
			}
		}
	}

	public static final void D(String aString, String aMsg) {
		if (DEBUG) {
			Log.d(aString, aMsg);
		}
		if (SAVE) {
			doSave(aString, aMsg);
		}
	}

	/**
	 * The int is turned into text with String.valueOf, so 42 logs as "42"; the double and boolean
	 * overloads work the same way, giving "2.5" or "true".
	 */
	public static final void D(String aString, int aMsg) {
		if (DEBUG) {
			Log.d(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void D(String aString, double aMsg) {
		if (DEBUG) {
			Log.d(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void D(String aString, boolean aMsg) {
		if (DEBUG) {
			Log.d(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	/**
	 * Same flow as D, but at Log.e error level.
	 */
	public static final void E(String aString, String aMsg) {
		if (DEBUG) {
			Log.e(aString, aMsg);
		}
		if (SAVE) {
			doSave(aString, aMsg);
		}
	}

	public static final void E(String aString, int aMsg) {
		if (DEBUG) {
			Log.e(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void E(String aString, double aMsg) {
		if (DEBUG) {
			Log.e(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void E(String aString, boolean aMsg) {
		if (DEBUG) {
			Log.e(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	/**
	 * Same flow as D, at info level.
	 */
	public static final void I(String aString, String aMsg) {
		if (DEBUG) {
			Log.i(aString, aMsg);
		}
		if (SAVE) {
			doSave(aString, aMsg);
		}
	}

	public static final void I(String aString, int aMsg) {
		if (DEBUG) {
			Log.i(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void I(String aString, double aMsg) {
		if (DEBUG) {
			Log.i(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void I(String aString, boolean aMsg) {
		if (DEBUG) {
			Log.i(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	/**
	 * Same flow as D, at warning level.
	 */
	public static final void W(String aString, String aMsg) {
		if (DEBUG) {
			Log.w(aString, aMsg);
		}
		if (SAVE) {
			doSave(aString, aMsg);
		}
	}

	public static final void W(String aString, int aMsg) {
		if (DEBUG) {
			Log.w(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void W(String aString, double aMsg) {
		if (DEBUG) {
			Log.w(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void W(String aString, boolean aMsg) {
		if (DEBUG) {
			Log.w(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	/**
	 * Same flow as D, at verbose level.
	 */
	public static final void V(String aString, String aMsg) {
		if (DEBUG) {
			Log.v(aString, aMsg);
		}
		if (SAVE) {
			doSave(aString, aMsg);
		}
	}

	public static final void V(String aString, int aMsg) {
		if (DEBUG) {
			Log.v(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void V(String aString, double aMsg) {
		if (DEBUG) {
			Log.v(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}

	public static final void V(String aString, boolean aMsg) {
		if (DEBUG) {
			Log.v(aString, String.valueOf(aMsg));
		}
		if (SAVE) {
			doSave(aString, String.valueOf(aMsg));
		}
	}
}
