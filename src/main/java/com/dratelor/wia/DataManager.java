/*
 * Lazily creates one shared instance holding notification listeners keyed by class name, and
 * forwards registration-ID lookups to AndroidLibActivity.
 */
package com.dratelor.wia;

import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class DataManager extends UnityPlayerActivity {
	private static DataManager mInstance = null;
	private Map<String, INotifiListener> mNotifiListener= new HashMap<String, INotifiListener>();
	
	public static final DataManager getInstance() {
		if (mInstance == null) { 
			mInstance = new DataManager(); 
			
		}
		return mInstance;
	}
	
	public void setNotifiListener(INotifiListener notifi, String classname) {
		// Registering again under the same class name replaces the earlier listener.
		mNotifiListener.put(classname, notifi);
	}
	public void removeNotifi(String className){
		if(mNotifiListener.containsKey(className)){
			mNotifiListener.remove(className);
		}
	}
	public static String getGCMRegisterID()
	{
		// Returns "NotGcm" when the device has no registration ID.
		return AndroidLibActivity.getGCMRegisterId();
	}
	
}
