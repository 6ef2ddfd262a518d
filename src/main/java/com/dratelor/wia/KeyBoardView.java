/*
 * A focusable View that draws nothing of its own, but declares itself a text editor so the soft
 * keyboard can be forced open over it. It hands the IME an EditableInputConnection backed by a
 * private text buffer. The ime and type passed to the constructor become the EditorInfo imeOptions
 * and inputType. show and disable open and close the keyboard and keep misKeyBoard in step, which
 * isShowing reports.
 */
package com.dratelor.wia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardView extends View {
	private InputListener 	mInputListener;
	private EditableInputConnection 	mInputConnection;
	private Context mContext;
	private boolean misKeyBoard = false;
	private int mnKeyboardIme = InputType.TYPE_NULL;
	private int mnKeyboardType = InputType.TYPE_NULL;


	public KeyBoardView(Context context, InputListener listener, final int ime, final int type) {
		super(context);

		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.requestFocus();
		
		mContext = context;
		mInputListener = listener;
		mnKeyboardIme = ime;
		mnKeyboardType = type;
	}
	
	public boolean onCheckIsTextEditor() {
		// Returning true marks this plain View as a text target the input method can connect to.
		return true;
	}
	
	public boolean isShowing() {
		return misKeyBoard;
	}
	
	public void show() {
		
			InputMethodManager inputManager;	
			inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Records the result of showSoftInput, so isShowing stays false if the request was not
			// accepted.
			misKeyBoard = inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}
	
	public void disable() {
			InputMethodManager inputManager;	
			inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard using this view's window token; the flag is cleared whatever the
			// outcome.
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
			misKeyBoard = false;
	}

	public void setText(String text) {
		// Ensures the connection exists by passing a throwaway EditorInfo, then replaces the whole
		// buffer with text.
		onCreateInputConnection(new EditorInfo());
		mInputConnection.getEditable().replace(0, mInputConnection.getEditable().length(), text);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.actionLabel = null;
		outAttrs.label = "Composer Test";
		// Suggestions are always turned off; for example, type 1 becomes inputType 1 |
		// TYPE_TEXT_FLAG_NO_SUGGESTIONS.
		outAttrs.inputType = mnKeyboardType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		outAttrs.imeOptions = mnKeyboardIme;
		
		// A single connection is reused, so the buffer and its text survive repeated IME
		// connections and setText calls.
		if( mInputConnection == null )
		{
			mInputConnection = new EditableInputConnection(this);	
		}
	
		return mInputConnection;		
	}

	// InputConnection 구현체
	public class EditableInputConnection extends BaseInputConnection {		
		
		private final View mView;
		private SpannableStringBuilder mEditable;
		String mText = new String();
		
		public EditableInputConnection(View textview) {
			// true marks this as a full editor, so the base class applies edits to the buffer
			// returned by getEditable.
			super(textview, true);
			mView = textview;
			
			// 기본 초기화 
			mEditable = (SpannableStringBuilder) Editable.Factory.getInstance().newEditable("composer");
		}

		@Override
		public Editable getEditable() {
			return mEditable;
		}
		
		@Override
		public boolean commitText(CharSequence text, int newCursorPosition)
		{	
			// Only logs the text; the default handling then commits it to the buffer.
			UDebug.E("Unity", text.toString());
				
			return super.commitText(text, newCursorPosition);
		}
		
		@SuppressLint("Override")
		@Override
		public boolean setComposingText(CharSequence text, int newCursorPosition)
		{
			// Logs the text, cursor position and hash; the default handling then updates the
			// composing region of the buffer.
			UDebug.E("Unity", text.toString()+"    "+newCursorPosition+"   "+text.hashCode());
			
			return super.setComposingText(text, newCursorPosition);
		}
			
	}
}
