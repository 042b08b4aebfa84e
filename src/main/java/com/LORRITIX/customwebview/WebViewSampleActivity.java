/*
 * Starts the Unity player activity and adds nothing to its creation beyond the superclass
 * onCreate.
 */
package com.LORRITIX.customwebview;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

///////////////////////////////////
//
// WebView : Sample Code
//
/////////////////////////////////////////////////////////////////////////////////////
public class WebViewSampleActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
