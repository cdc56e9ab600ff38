// Stand-in for the Unity engine's UnityPlayer, which can't be had here: only what the plug-ins call.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    /** Hands a message to the engine; here it is logged under TAG as object, method and message. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, object + " " + method + " " + message);
    }
}
