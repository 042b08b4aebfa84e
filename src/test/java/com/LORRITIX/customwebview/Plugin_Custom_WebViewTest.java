/*
 * Drives the plug-in's calls against a WebViewSampleActivity started under Robolectric, then
 * checks the effects on the activity's content view and through Robolectric's WebView shadows. The
 * tests show _Create hands back one shared object, so closeHandles closes every handle after each
 * test; otherwise a name such as "news" would stay taken and the next test's create would return
 * 1. The return codes checked are 0 for done, 1 for a name already in use and -1 for an empty or
 * unknown handle.
 */
package com.LORRITIX.customwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug-in called as a Unity script calls it, on the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_Custom_WebViewTest {
	/**
	 * Robolectric's WebView shadow only records the URL passed to it, so no server has to answer
	 * at this address.
	 */
	private static final String URL = "http://localhost:8080/news.html";

	private WebViewSampleActivity activity;
	private ViewGroup content;
	private Plugin_Custom_WebView plugin;

	@Before
	public void startGameAndPlugin() {
		activity = Robolectric.buildActivity(WebViewSampleActivity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		plugin = Plugin_Custom_WebView._Create();
		// A result of 0 here means the plug-in has picked up the activity just built, which the
		// first test confirms by identity.
		assertEquals(0, plugin._Initialize());
	}

	@After
	public void closeHandles() {
		plugin._CloseAllHandle();
	}

	/** The WebView in the frame that was added last to the activity. */
	private WebView lastWebView() {
		// Each created instance adds one frame as the content view's newest child, with its
		// WebView as the frame's first child, so the last index holds the latest instance.
		return (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
	}

	private WebView open(String name) {
		assertEquals(0, plugin._CreateWebViewInstance(name));
		return lastWebView();
	}

	@Test
	public void createReturnsOneObjectThatInitializeGivesTheUnityActivity() {
		assertSame(plugin, Plugin_Custom_WebView._Create());
		assertSame(activity, plugin._CurrentUnityActivity);
	}

	@Test
	public void createWebViewInstanceAddsAHiddenWebViewInItsOwnFullScreenFrame() {
		WebView webView = open("news");
		assertEquals(1, content.getChildCount());
		ViewGroup.LayoutParams frame = ((View) webView.getParent()).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.height);
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertFalse(webView.getSettings().supportZoom());

		// A taken name gives 1 and an empty name gives -1; neither adds a frame, so the child
		// count is still 1.
		assertEquals(1, plugin._CreateWebViewInstance("news"));
		assertEquals(-1, plugin._CreateWebViewInstance(""));
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void changeVisibilityShowsAndHidesTheWebView() {
		WebView webView = open("news");
		assertEquals(0, plugin._ChangeVisibility("news", true));
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(0, plugin._ChangeVisibility("news", false));
		assertEquals(View.GONE, webView.getVisibility());
		// An unknown handle is reported by the -1 result rather than by an exception.
		assertEquals(-1, plugin._ChangeVisibility("unknown", true));
	}

	@Test
	public void changeMarginAmountsSetsTheWebViewsMargins() {
		WebView webView = open("news");
		assertEquals(0, plugin._ChangeMarginAmounts("news", 10, 20, 30, 40));
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(30, params.rightMargin);
		assertEquals(40, params.bottomMargin);
		assertEquals(-1, plugin._ChangeMarginAmounts("unknown", 1, 2, 3, 4));
	}

	@Test
	public void requestURLLoadsThePageInsideTheWebView() {
		WebView webView = open("news");
		assertEquals(0, plugin._RequestURL("news", URL));
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		assertNotNull(webView.getWebViewClient());
		assertEquals(-1, plugin._RequestURL("unknown", URL));
	}

	@Test
	public void makeTransparentWebViewBackgroundClearsTheBackground() {
		WebView webView = open("news");
		plugin._makeTransparentWebViewBackground("news");
		assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
		// The call returns nothing, so for an unknown handle the test only shows that it does not
		// throw.
		plugin._makeTransparentWebViewBackground("unknown");
	}

	@Test
	public void closeHandleHidesAndDestroysTheWebViewAndFreesItsName() {
		WebView webView = open("news");
		plugin._ChangeVisibility("news", true);
		plugin._CloseHandle("news");
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(shadowOf(webView).wasDestroyCalled());
		assertEquals(0, content.getChildCount());
		// Once closed, the name no longer resolves, and the open on the next line succeeds with 0,
		// showing the name is free for reuse.
		assertEquals(-1, plugin._RequestURL("news", URL));
		open("news");
		plugin._CloseHandle("unknown");
	}

	@Test
	public void closeAllHandleDestroysEveryWebView() {
		WebView news = open("news");
		WebView help = open("help");
		plugin._CloseAllHandle();
		assertTrue(shadowOf(news).wasDestroyCalled());
		assertTrue(shadowOf(help).wasDestroyCalled());
		// _WebViewContainer is the plug-in's map of named instances, so it being empty means no
		// handle remains open.
		assertTrue(plugin._WebViewContainer.isEmpty());
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void callsFromTheGameThreadRunInOrderOnTheUiThread() throws InterruptedException {
		Thread game = new Thread(() -> {
			plugin._CreateWebViewInstance("news");
			plugin._RequestURL("news", URL);
		});
		game.start();
		game.join();
		// The calls from the other thread are only queued on the main looper, so no frame exists
		// until the looper runs.
		assertEquals(0, content.getChildCount());
		// Draining the looper runs the queued work in the order it was posted, so the URL request
		// finds the instance that was created just before it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(URL, shadowOf(lastWebView()).getLastLoadedUrl());
	}
}
