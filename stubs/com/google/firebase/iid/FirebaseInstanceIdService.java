// Stand-in for Firebase Cloud Messaging's FirebaseInstanceIdService, which can't be had here (firebase-iid
// isn't served and the push server can't be reached): a Service that calls onTokenRefresh when started,
// as the system starts it when the token is made or rotated.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.sContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int start_id) {
        onTokenRefresh();
        stopSelf(start_id);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
