/*
 * Handles GCM callbacks. Each incoming message goes straight to Unity while AppContext.isActive
 * reports the activity in the foreground; otherwise it becomes a status-bar notification that
 * reopens AndroidLibActivity. The registration and error callbacks only log. Every notification
 * uses id 0, so a new one replaces the previous one, and cancelNotifi clears it.
 */
package com.dratelor.wia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService  extends GCMBaseIntentService{
	
    @Override
    protected void onMessage(Context context, Intent intent) {
        // generates a notification with the message received
    	// Get data from the Intent
        Bundle b = intent.getExtras();
        Log.w("", b.toString() );  
     
        // The full extras bundle is passed on; only the notification path shortens the text.
        generateNotificationSpeed(context, b);
       
    }
 
    @Override
    protected void onError(Context context, String errorId) {
        UDebug.D("GCMBaseIntentService", errorId);

    }

	@Override
	protected void onRegistered(Context context, String registrationId) {
		UDebug.I("GCMBaseIntentService", "Device registered: regId = " + registrationId);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		UDebug.I("GCMBaseIntentService", "Device !@ Unregistered: regId = " + registrationId);
		
	}
	
	@Override
	protected void onDeletedMessages(Context context, int total) {
		
		super.onDeletedMessages(context, total);
	}
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
	private static void generateNotificationSpeed(Context context, Bundle data) {
 
        int icon = R.drawable.app_icon;
         long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Any previous notification is cleared first, even when this push goes to Unity instead.
		notificationManager.cancel(0);    

        int notifi=Notification.DEFAULT_ALL;
        String strtype=""; 
        String message=""; 
        // Codes 0, 1 and 2 choose the label and which field supplies the text; any other code
        // keeps both empty.
        byte bType=Byte.parseByte(data.get("PushCode").toString());
        
   
        if(bType==0) 
        {
        	strtype="QuickMessage";
            message = data.get("Msg").toString();

        }
        else if(bType==1)
        {
        	strtype="Message";
        	message = data.get("Title").toString();
        }
        
        else if(bType==2)
        {
        	strtype="Tournament";
        	message = data.get("Notice").toString();
        }
       
        // Text over 20 characters is cut to its first 19 plus "..". For example, a 25-character
        // Msg becomes 21 characters.
        if(message.length()>20){
        	
        	message= message.substring(0,19)+"..";
        	
        }
		   if(AppContext.isActive){

			   // In the foreground the push goes to Unity and no notification is posted.
			   AndroidLibActivity.UnitySendMessagePush(data);
		   }else{
			
			Notification notification;
			String title;
			// Codes 0 and 1 need a "Nick" field: it appears in both the ticker and the title, for
			// example "<Nick>>> Message".
			if(bType==0 ||bType==1)
			{
			notification= new Notification(icon, data.get("Nick").toString()+"님이 보낸"+strtype+"가 도착했습니다." , when);
			title=data.get("Nick").toString()+">> "+strtype;
			}
			else
			{
				notification=new Notification(icon, message, when);
				title=strtype;
			}
			notification.defaults=notifi;
			
			Intent notificationIntent = new Intent(context, AndroidLibActivity.class);
			 
            // CLEAR_TOP together with SINGLE_TOP brings an existing activity instance forward,
            // delivering the intent to onNewIntent instead of starting another instance.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            Log.e("count!!!!!!!",data.get("Count")+"");
            
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras.
            PendingIntent intent = PendingIntent.getActivity(context, 0, 
            notificationIntent , PendingIntent.FLAG_UPDATE_CURRENT );
           

              // make cancelable after tap, and blink the LED
              notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
              // The LED blinks green, one second on and one second off; the auto-cancel flag
              // removes the notification once it is tapped.
              notification.ledARGB = Color.GREEN;
              notification.ledOffMS = 1000;
              notification.ledOnMS = 1000;
  
         notification.setLatestEventInfo(context, title, message, intent);
       
         notificationManager.notify(0, notification);
		   }

    }
	    
    
   
    
    
}
