// Stand-in for Firebase Cloud Messaging's FirebaseInstanceId, which can't be had here (firebase-iid isn't
// served and the push server can't be reached): only what the plug-ins call. The registration token is
// made once for this app instance and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String TOKEN = "token";

    /** The app's context, set by FirebaseInstanceIdService for when it runs without the Unity activity. */
    static Context sContext;

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    public static FirebaseInstanceId getInstance() {
        Activity activity = UnityPlayer.currentActivity;
        return new FirebaseInstanceId((activity != null) ? activity.getApplicationContext() : sContext);
    }

    /** This app instance's registration token, made on the first call and kept. */
    public String getToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN, token).apply();
        }
        return token;
    }
}
