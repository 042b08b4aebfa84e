/*
 * Checks that building WebViewSampleActivity through Robolectric's full setup, which runs
 * onCreate, leaves that exact instance in UnityPlayer.currentActivity.
 */
package com.LORRITIX.customwebview;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewSampleActivityTest {
	@Test
	public void createdActivityBecomesTheCurrentUnityActivity() {
		WebViewSampleActivity activity = Robolectric.buildActivity(WebViewSampleActivity.class).setup().get();
		assertSame(activity, UnityPlayer.currentActivity);
	}
}
