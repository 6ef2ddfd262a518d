/*
 * Gives typed access to one SharedPreferences file for subclasses, which must fill mPrefOption and
 * mEdition in init(); the base constructor stores the context and then calls init(). Reads supply
 * fixed defaults when a key is absent, and each write is committed at once.
 */
package com.dratelor.wia;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPreference {
	//preference file names
	public enum Preference {
		/**
		 * The only constant; getValue() hands its string to a subclass, for example as a
		 * preferences file name.
		 */
		User("wia.user");

		private final String mValue;

		Preference(String value) {
			mValue = value;
		}

		public String getValue() {
			return mValue;
		}
	}

	protected Context mContext;
	protected SharedPreferences mPrefOption;
	protected SharedPreferences.Editor mEdition;

	public SharedPreference(Context context) {
		mContext = context;
		// init() runs inside the base constructor, before any subclass field initializers, so it
		// must set both preference fields using only what this constructor has already assigned.
		init();
	}

	public abstract void onReadPreference();

	public abstract void onWritePreference();

	protected abstract void init();

	protected boolean getPrefBool(String key) {
		return mPrefOption.getBoolean(key, false);
	}

	protected int getPrefInt(String key) {
		// An absent key reads as -1, so callers cannot tell an unset key from a stored -1.
		return mPrefOption.getInt(key, -1);
	}

	protected void setEdition(String key, boolean value) {
		// commit() writes synchronously and its success flag is dropped; the int overload behaves
		// the same way.
		mEdition.putBoolean(key, value).commit();
	}

	protected void setEdition(String key, int value) {
		mEdition.putInt(key, value).commit();
	}
}
