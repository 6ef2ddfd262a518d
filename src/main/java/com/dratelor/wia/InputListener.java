/*
 * Callbacks for composing text with a cursor position, and for key events.
 */
package com.dratelor.wia;

import android.view.KeyEvent;

public interface InputListener {
	void onCompositText(CharSequence text, int nNewCursorPos);
	void onkey(int nkey, KeyEvent event);
}
