// Stand-in for Facebook's FacebookSdk: Facebook's sign-in and sharing services can't be had here.
// It keeps the application context it is initialized with, for the stand-ins that need one.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
