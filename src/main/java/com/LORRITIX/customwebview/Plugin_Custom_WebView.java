/*
 * Manages named full-screen WebViews layered over the Unity player's activity, each driven from
 * outside by a string handle. _Create returns one shared instance, and _Initialize must run next
 * to capture the activity that every WebView and UI-thread post depends on. _CreateWebViewInstance
 * stores a WebViewInstance in a map under its handle. The other public methods look the handle up,
 * return -1 or do nothing when it is missing, and otherwise delegate to the instance. Instance
 * methods post their work to the UI thread and return before it runs, and closing a handle removes
 * its view from the activity and drops the name from the map.
 */
package com.LORRITIX.customwebview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Plugin_Custom_WebView  {
	

	
	/**
	 * Inner, non-static class, so each instance reads the outer _CurrentUnityActivity; it holds
	 * one WebView and the margins last applied to it, and is reached through the handle map.
	 */
	public class WebViewInstance
	{
		
		private WebView mWebView 	= null; //선언
		
		/**
		 * The last margins applied, all starting at 0; _ChangeMarginAmounts compares against them
		 * to skip layout updates that would change nothing.
		 */
		private int mLeftMargin;
		private int mTopMargin;
		private int mRightMargin;
		private int mBottomMargin;
		
		private ProgressBar mProgress;
		
		//////////////////////////////////////////////////////////////////////////
		//
		// WebView Create 
		//
		//////////////////////////////////////////////////////////////////////////
		public int CreateWebViewInstance()
		{
			if( _CurrentUnityActivity == null )
			{
				Log.d("PluginLog", "_Initialize- _CurrentUnityActivity == null");
			}
			
			 // Views must be built on the UI thread, so this work is posted and mWebView stays
			 // null until the Runnable runs.
			 _CurrentUnityActivity.runOnUiThread(new Runnable() {
			public void run() {
			
			 mWebView = new WebView(_CurrentUnityActivity);
			 // Each WebView gets its own full-screen frame added on top of the activity's content,
			 // so destroy can remove the frame as a unit and margins place the WebView inside it.
			 FrameLayout mContentFrame = new FrameLayout(_CurrentUnityActivity);
			  _CurrentUnityActivity.addContentView(mContentFrame, 
                new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
                                             FrameLayout.LayoutParams.FILL_PARENT));
			
			mContentFrame.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
                                             FrameLayout.LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY));

			// Add webview webclient
			WebSettings webSettings = mWebView.getSettings();	
			webSettings.setSupportZoom(false);
			webSettings.setJavaScriptEnabled(true);
			// allow plugins (ex. flash)
			webSettings.setPluginsEnabled(true);
			
			// Open links in same WV instead of in Standard Browser
			mWebView.setWebViewClient(new WebViewClient() {
			});
			
			
			// New views start hidden; calling _ChangeVisibility with true shows them.
			mWebView.setVisibility(View.GONE);
			}
			    });
			
			// Returns 0 at once, before the view exists.
			return 0;
		}
		//////////////////////////////////////////////////////////////////////////
				//
				// WebView change Visibility
				//
				//////////////////////////////////////////////////////////////////////////
				public int _ChangeVisibility(final boolean bView)
				{
					Log.d("PluginLog", "_ChangeVisibility Called");
				 // Only acts when the requested state differs from whether the view is currently
				 // VISIBLE. For example, a GONE view with bView true gives true != false, so it is
				 // shown and focused; the same view with false gives false != false and nothing
				 // happens.
				 _CurrentUnityActivity.runOnUiThread(new Runnable() {
				public void run() {
					
					////////////////////
					// 현재 보이는 상태와 다르게 변경하도록  요청한 경우만 변경하도록, 아닐 경우 처리를 하지 않도록 한다.
					//
					if( bView != ( mWebView.getVisibility() == View.VISIBLE ) )
					{
						if( bView )
						{
							mWebView.setVisibility(View.VISIBLE);
							// Focus moves to the newly shown WebView so it takes key and text
							// input.
							mWebView.requestFocus();
						}else
						{
							mWebView.setVisibility(View.GONE);
						}
					}
			        Log.d("PluginLog", "_ChangeVisibility -  Compleate public void run() {   ");
				}
				  });
				 return 0;
				}
				public void destroy() {
				    // 어느 스레드에서도 호출할 수 있어야 하므로, 메인 스레드로부터 호출하도록 바꾼다
				    _CurrentUnityActivity.runOnUiThread(new Runnable() {
				        public void run() {
				            // The null check makes a second destroy on the same instance do
				            // nothing.
				            if (mWebView != null) {
				                // 보이지 않도록 한다
				                mWebView.setVisibility(View.GONE);
				                // Its own full-screen frame is taken off the activity, with the WebView in it.
				                View mContentFrame = (View) mWebView.getParent();
				                ((ViewGroup) mContentFrame.getParent()).removeView(mContentFrame);
				                // WebView를 파기한다
				                mWebView.destroy();
				                // Clearing the field makes later _RequestURL and
				                // _makeTransparentWebViewBackground calls on this instance skip
				                // their work.
				                mWebView = null;
				            }
				        }
				    });
				}		
				
				//////////////////////////////////////////////////////////////////////////
				//
				// WebView change Margin Amounts
				//
				//////////////////////////////////////////////////////////////////////////
				public int _ChangeMarginAmounts(final int leftMargin,final int topMargin,final int rightMargin,final int bottomMargin)
				{
					Log.d("PluginLog", "_ChangeMarginAmounts Called");
					 _CurrentUnityActivity.runOnUiThread(new Runnable() {
					        public void run() {
					            // Layout params are rebuilt only when a margin differs from the
					            // stored one. The first call with (0,0,0,0) matches the initial
					            // zeros and changes nothing, while (0,100,0,0) stores 100 as the
					            // top margin and moves the WebView 100 pixels down inside its
					            // frame.
					            if(leftMargin != mLeftMargin || topMargin != mTopMargin || rightMargin != mRightMargin || bottomMargin != mBottomMargin )
					            {
					            	mLeftMargin 	= leftMargin;
					            	mTopMargin 		= topMargin;
					            	mRightMargin 	= rightMargin;
					            	mBottomMargin 	= bottomMargin;
					            	
					            	// Width, Height, Gravity 값을 전달해 레이아웃 매개변수를 생성한다
					            	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
					            	                          			    (FrameLayout.LayoutParams.FILL_PARENT, 
					            	                                         FrameLayout.LayoutParams.FILL_PARENT,Gravity.NO_GRAVITY);

					            	// 여백을 설정한다
					            	params.setMargins(mLeftMargin, 
					            	    mTopMargin, 
					            	   mRightMargin, 
					            	   mBottomMargin);
					            	
					            	// 레이아웃 매개변수를 적용한다
					            	mWebView.setLayoutParams(params);
					            	
					            }
					            
					        	
					            Log.d("PluginLog", "_ChangeMarginAmounts compleated");
					        }
					    });
					 return 0;
				}
				
				//////////////////////////////////////////////////////////////////////////
				//
				// WebView Request URL
				//
				//////////////////////////////////////////////////////////////////////////
				public int _RequestURL( final String strRequestURL )
				{
					 _CurrentUnityActivity.runOnUiThread(new Runnable() {
					        public void run() {
					        	// Skipped once destroy has cleared the view.
					        	if( mWebView != null )
					        		mWebView.loadUrl(strRequestURL);
					        }
					    });
				 return 0;
				}
				
				//////////////////////////////////////////////////////////////////////////////////////////////
				//
				//
				public void _makeTransparentWebViewBackground()
				{
					 // A transparent background lets whatever lies under the frame show through
					 // see-through parts of the page.
					 _CurrentUnityActivity.runOnUiThread(new Runnable() {
					        public void run() {
					        	if( mWebView != null )
					        		mWebView.setBackgroundColor(Color.TRANSPARENT);
					        }
					    });
				}
	}

	/**
	 * Captured by _Initialize; every WebView is built in this activity and every UI-thread post
	 * goes through it, so it must be set before any other call.
	 */
	Activity _CurrentUnityActivity;
    
	/**
	 * The shared instance handed out by _Create.
	 */
	public static Plugin_Custom_WebView _CurrentWebView = null;
	
	
	Plugin_Custom_WebView()
	{
	}
	
	/**
	 * Builds the shared instance on the first call and returns that same one on every later call.
	 */
	public static Plugin_Custom_WebView _Create()
	{
		//////////////////////////////////////////////////////////
		//
		//
		if( _CurrentWebView == null )
		{
			_CurrentWebView = new Plugin_Custom_WebView();
		}
		
		return _CurrentWebView;
	}
	
	/**
	 * Maps handle names to instances; each name has at most one entry, and entries leave through
	 * _CloseHandle or _CloseAllHandle.
	 */
	Map<String,WebViewInstance> _WebViewContainer = new HashMap<String,WebViewInstance>();

	int _Initialize()
	{
		
		Log.d("PluginLog", "Called WebView _Initialize");
		
		// Reads the activity the Unity player is currently running in; calling again captures it
		// anew.
		_CurrentUnityActivity = UnityPlayer.currentActivity;
		
		if( _CurrentUnityActivity == null )
		{
			Log.d("PluginLog", "_Initialize- _CurrentUnityActivity == null");
		}
		
		return 0;
	}
	
	/**
	 * Returns the instance for a handle, or null after logging an error for an unknown name; every
	 * caller treats null as failure.
	 */
	WebViewInstance GetWebView(String strHandleName)
	{
		Log.d("PluginLog", " Called GetWebView HandleName: " + strHandleName);
		WebViewInstance ret = null;
		if( _WebViewContainer.containsKey(strHandleName) )
		{
			Log.d("PluginLog", " Find GetWebView HandleName: " + strHandleName);
			ret = _WebViewContainer.get(strHandleName);
		}else
		{
			Log.e("PluginLog",  "GetWebView is Null HandleName: " + strHandleName);
		}
		
		
		return ret;
	}

	 
	
	//////////////////////////////////////////////////////////////////////////
	//
	// WebView Create 
	//
	//////////////////////////////////////////////////////////////////////////
	public int _CreateWebViewInstance(String strHandleName)
	{
		// Results are -1 for an empty name, 1 when the name is already taken (nothing new is
		// created), and 0 after a new instance is created and stored.
		int ret = -1;
		
		if( strHandleName.length() == 0 )
			return ret;
		
		if( _WebViewContainer.containsKey(strHandleName) )
		{
			ret = 1;
		}else
		{
			Log.d("PluginLog", " Called _CreateWebViewInstance HandleName: " + strHandleName);
			WebViewInstance webViewInstance = new Plugin_Custom_WebView.WebViewInstance();
			ret = webViewInstance.CreateWebViewInstance();
			_WebViewContainer.put(strHandleName,  webViewInstance );
			// The inner create call always returns 0, so the result is fixed at 0.
			ret = 0;
		}
		
		return ret;
	}

	public int _ChangeVisibility(String strHandleName,final boolean bView)
	{
		int ret = -1;
		
		WebViewInstance webViewInstance = GetWebView(strHandleName);
		if( webViewInstance == null )
		{
			return ret;
		}
		

		Log.d("PluginLog", "_ChangeVisibility Called");
		// Returns 0 once the change is queued, not once it takes effect.
		ret = webViewInstance._ChangeVisibility( bView );
		
		 return ret;
	}
	
	//////////////////////////////////////////////////////////////////////////
			//
			// WebView change Margin Amounts
			//
			//////////////////////////////////////////////////////////////////////////
			
			public int _ChangeMarginAmounts(String strHandleName,final int leftMargin,final int topMargin,final int rightMargin,final int bottomMargin)
			{
				int ret = -1;
				
				WebViewInstance webViewInstance = GetWebView(strHandleName);
				if( webViewInstance == null )
				{
					return ret;
				}
				

				Log.d("PluginLog", "_ChangeMarginAmounts Called");
				ret = webViewInstance._ChangeMarginAmounts( leftMargin,topMargin,rightMargin,bottomMargin );
				
				 return ret;
				
				
			}

			public int _RequestURL(String strHandleName,final String strRequestURL)
			{ 
				int ret = -1;
				
				WebViewInstance webViewInstance = GetWebView(strHandleName);
				if( webViewInstance == null )
					return ret;
				
				Log.d("PluginLog", "_RequestURL Called");
				ret = webViewInstance._RequestURL( strRequestURL );
				
				return ret;
			}
			
			public void _CloseHandle(String strHandleName)
			{
				WebViewInstance webViewInstance = GetWebView(strHandleName);

				if( webViewInstance == null )
					return;
				
				Log.d("PluginLog", "_CloseHandle : " + strHandleName );

				// Destruction is posted to the UI thread, but the handle is removed at once, so
				// the name can be reused right away.
				webViewInstance.destroy();
				
				_WebViewContainer.remove( strHandleName );
				return;
			}

			public void _CloseAllHandle( )
			{
				WebViewInstance webViewInstance ;
				  // Nothing is removed while iterating; the map is emptied in one step after every
				  // instance has been destroyed.
				  Iterator<Entry<String, WebViewInstance>> it = _WebViewContainer.entrySet().iterator();
				    while (it.hasNext()) {
				    	Entry<String, WebViewInstance> pairs = it.next();

						webViewInstance = pairs.getValue();
						// Null values are skipped.
						if( webViewInstance == null )
							continue;
						
						Log.d("PluginLog", "_CloseHandle : " + pairs.getKey() );

						webViewInstance.destroy();
						
					}
				    
				    _WebViewContainer.clear();
			}
			
			//////////////////////////////////////////////////////////////////////////////////////////////
			//
			//
			public void _makeTransparentWebViewBackground(String strHandleName)
			{
				WebViewInstance webViewInstance = GetWebView(strHandleName);
				if( webViewInstance == null )
				{
					return;
				}
				
				Log.d("PluginLog", "_makeTransparentWebViewBackground Called");
				webViewInstance._makeTransparentWebViewBackground();
				
				return;

			}
		
}
