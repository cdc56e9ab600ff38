// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which can't be had here (the push
// server can't be reached): a Service that, started with a message's intent, builds a RemoteMessage from
// the intent's extras and calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int start_id) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(start_id);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
