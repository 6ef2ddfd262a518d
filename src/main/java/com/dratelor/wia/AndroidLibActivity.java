/*
 * Bridges a Unity game to native Android features: an embedded WebView, GCM push handling, toasts
 * and dialogs, and a soft keyboard view. Unity calls the public methods, and most of them post
 * their work to the UI thread through runOnUiThread on UnityPlayer.currentActivity. Results go
 * back to Unity in two ways: through UnityPlayer.UnitySendMessage, or by Unity polling
 * pollWebViewMessage. onCreate stores the instance in the static m_Ins that every static helper
 * dereferences, so those helpers must not run before the activity is created. Init must run before
 * LoadURL, EvaluateJS, SetMargins and SetVisibility, and again after Destroy, because those
 * methods use mWebView and layout directly.
 */
package com.dratelor.wia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.LinkedBlockingQueue;

public class AndroidLibActivity extends UnityPlayerActivity {
	/**
	 * Static, so the container is created once and kept in the content view across Destroy; each
	 * later Init adds its new WebView to this same layout.
	 */
	private static FrameLayout layout = null;
	private WebView mWebView;
	private JSInterface mJSInterface;

	 
	/*****************************  Notification / toast ***********************/
	static AndroidLibActivity m_Ins;
	/**
	 * Created in onCreate; setAlram writes through it, so it is null until the activity exists.
	 */
	static AppPreference mAppPre;
	/**
	 * Holds the most recent dialog from showProgressDilog; hideProgressDialog dismisses whatever
	 * this refers to, so a hide before any show has nothing to dismiss.
	 */
	static ProgressDialog dialog;
	static String _num = "";
	Toast _msg;

	/**
	 * msg.what 0 shows a short toast and 1 shows a long one, with msg.obj as the text; any other
	 * code is ignored. The toasts use m_Ins as their context.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(m_Ins, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;

			case 1:
				Toast.makeText(m_Ins, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}

	};
	
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Set first so that the static helpers and the GCM code below have an instance to work
	        // with.
	        m_Ins = this;
	        //GCM 에서 사용하는 AppPreference 초기화
	        mAppPre = new AppPreference(m_Ins);
	        //포그라운드 체크
	        AppContext.isActive = true;
	       
	        // Any exception from the GCM lookup or registration is logged and swallowed, so the
	        // activity still starts.
	        try{
	         
	         String regId = GCMRegistrar.getRegistrationId(this) ;
	        	UDebug.E("regId",regId);
	         // An empty ID means the device is not yet registered; the ID then arrives
	         // asynchronously through GCMIntentService.onRegistered.
	         if (regId.equals("")) {
	             // 프로젝트 번호 삽입
	          	GCMRegistrar.register(this, AppContext.SENDER_ID);
	         } 
	        }catch  (Exception e) {
	         Log.e( "GCMRegistrar.register" , "GCMRegistrar.register error");
	        } 
	         
	        
	    }
	  
	/**
	 * gameObject names the Unity object that receives LoadComplete: "1" when a page finishes
	 * without error, "0" on an error.
	 */
	public void Init(final String gameObject) {
        Activity a = UnityPlayer.currentActivity;

		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CreateWebView(a);
				AddWebView(a);
				// SetWebView installs a plain WebViewClient; the client set below replaces it, so
				// reversing these steps would lose the LoadComplete callbacks.
				SetWebView();
				
				mJSInterface = new JSInterface();
		        // Page scripts call UnityInterface.pushMessage(text) to queue strings that Unity
		        // later reads with pollWebViewMessage.
		        mWebView.addJavascriptInterface(mJSInterface, "UnityInterface");
		        
				mWebView.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int progress) {
					}

				});
				mWebView.setWebViewClient(new WebViewClient() {
					// If onPageFinished follows an error, this flag keeps it from also sending
					// "1". It is cleared after each finish, so the next load starts fresh.
					private boolean mError = false;
					@Override
					public void onPageFinished(WebView view, String url) {
						if (!mError)
				        UnityPlayer.UnitySendMessage(gameObject,"LoadComplete","1");
						mError = false;
					}
					@Override
				    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						mError = true;
				        UnityPlayer.UnitySendMessage(gameObject,"LoadComplete","0");
				    }
				});
			}
		});

	}
	private void CreateWebView(Activity a) {
		mWebView = new WebView(a);
		// Starts hidden; it appears only after SetVisibility(true).
		mWebView.setVisibility(View.GONE);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);

	}
	private void AddWebView(Activity a)
    {
		// The layout is created only on the first Init and fills the activity's content area, so
		// it sits over the existing content.
		if (layout == null) {
			/* Setup WebView layout */
			layout = new FrameLayout(a);
			a.addContentView(layout, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			layout.setFocusable(true);
			layout.setFocusableInTouchMode(true);
		}
		// Every Init adds a newly created WebView to the shared layout.
		layout.addView(mWebView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.NO_GRAVITY));
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void SetWebView()
	{
		mWebView.setWebViewClient(new WebViewClient());

		/* Configure the web view */
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(false);
		// JavaScript must be on for both the UnityInterface bridge and EvaluateJS.
		webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollbarOverlay(true);
	}
	private void SetLayoutParams(Activity a)
    {
		/* Setup progress bar */
		FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 5, Gravity.NO_GRAVITY);
		progressLayoutParams.leftMargin = 0;
		progressLayoutParams.rightMargin = 0;

		String scompare = "Bottom";
		if ("Top".equals(scompare)) {
			Log.d("WebView", "Top");
			progressLayoutParams.topMargin = 0;
			progressLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		} else {
			Log.d("WebView", "Bottom");
			progressLayoutParams.bottomMargin = 0;
			progressLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		}
	}
	public void Destroy() {
        Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// The null check makes a repeated Destroy do nothing; afterwards mWebView is null
			// until the next Init.
			if (mWebView != null) {
				layout.removeView(mWebView);
				mWebView.destroy();
				mWebView = null;
			}
			
		}
	});
	}
	public void LoadURL(final String url) {
        Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}
	public void EvaluateJS(final String js) {
        Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs the script in the current page by loading a javascript: URL; for example,
				// js "go()" loads "javascript:go()". No result comes back; the page can reply
				// through UnityInterface.pushMessage.
				mWebView.loadUrl("javascript:" + js);
			}
		});
	}
	public void SetMargins(final int left, final int top, final int right, final int bottom)
	{
		// The params are built on the caller's thread and applied on the UI thread. The margins
		// are in pixels and replace any earlier ones.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		params.setMargins(left, top, right, bottom);
        Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setLayoutParams(params);
			}
		});
	}
	public void SetVisibility(final boolean visibility)
    {
        Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visibility) {
					mWebView.setVisibility(View.VISIBLE);
					// Focus goes to the layout and then to the WebView, so the visible page
					// receives key and touch input.
					layout.requestFocus();
					mWebView.requestFocus();
				} else {
					mWebView.setVisibility(View.GONE);
				}
			}
		});
	}
	public String pollWebViewMessage() {
		// Non-blocking: returns the oldest queued message, or null when the queue is empty, so
		// Unity can call it each frame.
		return mJSInterface.mMessageQueue.poll();
	}

    private class JSInterface {

        /**
         * A thread-safe queue is needed because pushMessage runs on WebView's JavaScript bridge
         * thread, while poll runs on Unity's thread.
         */
        public LinkedBlockingQueue <String> mMessageQueue = new LinkedBlockingQueue <String> ();

        @JavascriptInterface
        public void pushMessage(String message) {
            Log.d("WebView", message);
            try {
            	// The queue is unbounded, so put does not wait for space; if it is interrupted,
            	// the message is logged and dropped.
            	mMessageQueue.put(message);
            } catch (InterruptedException e) {
                Log.d("WebView", "Queueing error - " + e.getMessage());
            }
        }
    }

    @Override
	protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
    }
	
	@Override
	protected void onPause() {
		// With the flag false, GCMIntentService posts a status-bar notification instead of
		// forwarding the push to Unity.
		AppContext.isActive=false;
		super.onPause();
	}
	
	
	
	@Override
	protected void onResume() {
		AppContext.isActive=true;
		super.onResume();
	}
/************************************************** 푸시 온어택************************************************/
    
    //푸시 온어택 
    public static void UnitySendMessagePush(Bundle data)
    {
    	// PushCode must be present and be a decimal number in byte range; otherwise this line
    	// throws. Codes other than 0, 1 and 2 leave message null, and the push is only logged.
    	byte btype=Byte.parseByte(data.get("PushCode").toString());
    	String message=null;
    
    	
    	if(btype==0){
    	// The fields are joined with ';'. For example, code 2 with Notice "Hi" becomes "2;Hi", and
    	// code 1 becomes "1;<Title>;<Nick>".
    	message=data.getString("PushCode")+";"+data.getString("Msg")+";"+data.getString("Nick")+";"+data.getString("Gender")+";"+data.getString("UserSN")+";"+data.getString("MsgID");
    	}
    	 else if(btype==1)
    	{
    		message=data.getString("PushCode")+";"+data.getString("Title")+";"+data.getString("Nick");
    	}

    	   	else if(btype==2)
    	{
    	message= data.getString("PushCode")+";"+data.getString("Notice");	                        	
    	}
    	if(message!=null)
    	{
    		UDebug.E("", message);
    		 // Delivered to the Unity object "Panel", method "OnPush".
    		 UnityPlayer.UnitySendMessage("Panel", "OnPush", message);
    	}
    	else
    		UDebug.E("", "messagenull!!");

    }

    
	@Override
	protected void onDestroy() {
		AppContext.isActive=false;
		super.onDestroy();
		
	}
	//unity-android
	public static void setAlram(int val)
	{
		 // Requires onCreate to have run, since mAppPre is created there.
		 mAppPre.putGCMAlram(val);
	}
		//푸시 아이디 체크
		public static String getGCMRegisterId()
		{
			String regId = GCMRegistrar.getRegistrationId(m_Ins) ;
			// An empty registration ID is reported to Unity as "NotGcm".
			if( regId.compareTo("")==0)
			{
				UDebug.E("","Not");
				regId="NotGcm";
			}
		 		return regId;
		}
	//푸쉬 노티피케이션 취소 
	public static void cancelNotifi() {
		NotificationManager notificationManager = (NotificationManager) m_Ins.getApplicationContext().getSystemService(
		                           Context.NOTIFICATION_SERVICE);
		// Id 0 is the id GCMIntentService uses for every notification, so this clears whichever
		// one is showing.
		notificationManager.cancel(0);    

	}
	// 1 가지 토스트출력  
		public static void shortToast(String _msg)
		{
			// Posting through the handler lets Unity call this from its own thread; the toast
			// itself is shown in handleMessage.
			Message msg = handler.obtainMessage(0, _msg);
			handler.sendMessage(msg);
		}
		
		// 2 가지 토스트 출력 
		public static void longtToast(String _msg)
		{
		Message msg = handler.obtainMessage(1, _msg);
		handler.sendMessage(msg);
		}
		
		public  static void  showProgressDilog(final String _title , final String _msg)
		{
			   m_Ins.runOnUiThread(new Runnable() {
	                public void run() {
	           
	                	// Indeterminate dialog; the new reference overwrites any earlier one, so
	                	// only the latest dialog can be hidden.
	                	dialog = ProgressDialog.show( m_Ins, _title, _msg, true);
		}
	                   });
		}
		public static void 	hideProgressDialog()
		{
			   m_Ins.runOnUiThread(new Runnable() {
	                public void run() {
	                	dialog.dismiss();
		}
	                   });
		}
		
		public static void  showDilog(final String _title , final String _msg)
		{

			m_Ins.runOnUiThread(new Runnable() {
                public void run() {
         	
		AlertDialog.Builder alert = new AlertDialog.Builder(m_Ins);
		alert.setTitle(_title);
		alert.setMessage(_msg);
		// The OK button only dismisses the dialog; nothing is reported back to Unity.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
 			}
			});
	
		
		alert.show();
                }
	});
		}
		
	/**
	 * Only one keyboard view is tracked at a time: doOpen replaces it and doClose clears it.
	 */
	private  KeyBoardView inputView = null;

	public static synchronized void open(String strtype)	{
		UDebug.E("Unity", strtype);
	      // strtype is "ime@type"; for example, "6@1" calls doOpen(6, 1), giving imeOptions 6 and
	      // inputType 1. Input with fewer than two parts, or with parts that are not numbers,
	      // throws.
	      String [] type= strtype.split("@");
		  UDebug.E("Unity", type[0]+type[1]+type.length);

		  m_Ins.doOpen(Integer.parseInt(type[0]), Integer.parseInt(type[1]));
	}
	public static synchronized void close(){
		m_Ins.doClose();
	}
	public static synchronized boolean isShowing() {
		// Reports false when no keyboard view exists.
		return m_Ins.inputView == null ? false : m_Ins.inputView.isShowing();
	}
	public static synchronized void setText(final String text){
		m_Ins.doSetText(text);
	}
	
	private void doSetText(final String text)
	{
		
		// Returns early when no keyboard view is open, so the text is not stored for a later open.
		if( m_Ins.inputView == null )
		{
			UDebug.E("Unity","IS NULL INPUT KEYBOARD");
			return;		
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_Ins.inputView.setText(text);
			}
		});
	}
	private Activity getActivity() {
		return UnityPlayer.currentActivity;
	}
	private void doOpen(final int ime, final int type) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If a view exists and is still showing, the call does nothing; otherwise a new
				// view is created and becomes the tracked one.
				if (m_Ins.inputView != null) {
					UDebug.E("Unity","IS NULL INPUT KEYBOARD");
					if(m_Ins.inputView.isShowing())
					{
						UDebug.E("Unity","IS SHOWING NOT CURRENT SHOW");
					return;

					}
				}
				// The listener is null, so no InputListener receives text or key events from this
				// view.
				m_Ins.inputView = new KeyBoardView(m_Ins.getActivity(), null,ime, type);
				addContentView(m_Ins.inputView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				m_Ins.inputView.show();
			}
		});
	}
	
	private void doClose() {
		getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			if (m_Ins.inputView == null) {
				UDebug.E("Unity","IS NULL INPUT KEYBOARD");
				return;
			}
			
			// Hides the soft keyboard and clears the reference, so isShowing reports false and
			// setText is ignored until the next open.
			m_Ins.inputView.disable();
			m_Ins.inputView = null;
			}
			});
	}

	

}
