/*
 * Keeps push settings (a registration-change flag, a count and an alarm option) in the private
 * shared-preferences file named by Preference.User, using the read and edit handles that init
 * opens.
 */
package com.dratelor.wia;

import android.content.Context;

public class AppPreference extends SharedPreference {
	//push-setting
	private static final String GCM_CHANGE_STATE = "gcm.register.change";
	private static final String GCM_REGISTER_ID = "gcm.register.id"; 
	private static final String GCM_ALRAM_OPTION = "gcm.alram";
	
	public AppPreference(Context context) {
		super(context);
		
	}

	@Override
	public void onReadPreference() {
		mPrefOption = mContext.getSharedPreferences(Preference.User.getValue(), Context.MODE_PRIVATE);
	}

	@Override
	public void  onWritePreference() {
		mEdition = mContext.getSharedPreferences(Preference.User.getValue(), Context.MODE_PRIVATE).edit();
	}
	
	@Override
	protected void init() {
		onReadPreference();
		// Both the reader and the editor point at the same file, so values written through
		// setEdition are read back by the getters.
		onWritePreference();
	}


	 
	public boolean isGCMRegisterChange() {
		return getPrefBool(GCM_CHANGE_STATE);
	}
	
	public void setGCMRegisterChange(boolean is) {
		setEdition(GCM_CHANGE_STATE, is);
	}
	
	public int getGCMCount() {
		return getPrefInt("GCM_COUNT");
	}
	
	public void setGCMCount(int count) {
		setEdition("GCM_COUNT", count);
	}
	
	public int getGCMAlram() {
		int val= getPrefInt(GCM_ALRAM_OPTION);
		// A stored -1 is reported as 2; every other value is returned unchanged.
		if(val==-1)
			val=2;
		return val;
	}
	public void putGCMAlram(int val  ) {
		 
		setEdition(GCM_ALRAM_OPTION, val);
	}
	
}
