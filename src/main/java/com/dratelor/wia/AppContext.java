package com.dratelor.wia;

/**
 * isActive is set by the activity lifecycle and read when a push arrives.
 */
public class AppContext {
	  // Google Cloud Message 
	    static  final String SENDER_ID ="YOUR_GCM_SENDER_ID";
	   
	    

		// Key of the message extra
	    static  final String EXTRA_MESSAGE = "message";
	 
	    // Registration server URL
	    static  final String SERVER_URL = "";
	 
	    // a flag indicating whether our activity is in the foreground
	    static boolean isActive = false;
}
