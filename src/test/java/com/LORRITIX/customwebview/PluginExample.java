package com.LORRITIX.customwebview;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test, and left out of the test run: an example that does a Unity game's part under
 * Robolectric. It starts WebViewSampleActivity, then calls the plug-in as a game's script does,
 * with the handle, URL and margins given as -Dhandle, -Durl and -Dmargins=left,top,right,bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		String handle = System.getProperty("handle", "news");
		String url = System.getProperty("url", "http://localhost:8080/news.html");
		String[] margins = System.getProperty("margins", "0,0,0,0").split(",");

		WebViewSampleActivity activity = Robolectric.buildActivity(WebViewSampleActivity.class).setup().get();
		Plugin_Custom_WebView plugin = Plugin_Custom_WebView._Create();
		System.out.println("_Initialize: " + plugin._Initialize());
		System.out.println("_CreateWebViewInstance: " + plugin._CreateWebViewInstance(handle));
		System.out.println("_ChangeMarginAmounts: " + plugin._ChangeMarginAmounts(handle, Integer.parseInt(margins[0]),
				Integer.parseInt(margins[1]), Integer.parseInt(margins[2]), Integer.parseInt(margins[3])));
		System.out.println("_RequestURL: " + plugin._RequestURL(handle, url));
		plugin._makeTransparentWebViewBackground(handle);
		System.out.println("_ChangeVisibility: " + plugin._ChangeVisibility(handle, true));

		ViewGroup content = activity.findViewById(android.R.id.content);
		WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
		System.out.println("WebView: visible " + (webView.getVisibility() == View.VISIBLE)
				+ ", url " + shadowOf(webView).getLastLoadedUrl() + ", margins " + params.leftMargin + ","
				+ params.topMargin + "," + params.rightMargin + "," + params.bottomMargin);
		plugin._CloseHandle(handle);
	}
}
