// Stand-in for Firebase Cloud Messaging's RemoteMessage, which can't be had here (the push server can't be
// reached): a message made from an intent's extras. Extras whose keys start with NOTIFICATION_PREFIX make
// up the notification part; every other extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> mData = new HashMap<String, String>();
    private Notification mNotification = null;

    RemoteMessage(Bundle extras) {
        if (extras == null)
            return;
        for (String key : extras.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX))
                mNotification = new Notification();
            else
                mData.put(key, extras.getString(key));
        }
    }

    public Map<String, String> getData() {
        return mData;
    }

    /** Non-null only when the message carries a notification part. */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
    }
}
