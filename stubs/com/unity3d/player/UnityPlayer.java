// Stand-in for Unity's com.unity3d.player.UnityPlayer, not the engine: only the member the project reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** The game's activity, set by UnityPlayerActivity.onCreate as Unity does. */
	public static Activity currentActivity;
}
