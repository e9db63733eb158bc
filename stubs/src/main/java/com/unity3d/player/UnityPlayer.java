// Stand-in for the game engine's UnityPlayer (not the real engine): UnitySendMessage logs each
// message that the game would receive under the tag UnityPlayer.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
