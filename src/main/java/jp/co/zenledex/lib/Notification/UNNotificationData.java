/*
 * Holds the extras of the last intent passed to onNewIntent, but only when that intent's type
 * extra starts with the notification prefix; any other intent clears them. UNNotificationHelper
 * reads these extras when it handles a tap and then disposes them, so each tap is processed once.
 */
package jp.co.zenledex.lib.Notification;

import android.content.Intent;
import android.os.Bundle;

public class UNNotificationData {
    /* Singleton */
    private static UNNotificationData _instance = null;

    private UNNotificationData() {
    }

    public static UNNotificationData getInstance() {
        if (_instance == null) {
            _instance = new UNNotificationData();
        }
        return _instance;
    }


    private Bundle notifyExtras = null;

    public static void onNewIntent(Intent intent) {
        String type = intent.getStringExtra(UNNotificationHelper.EXTRA_TYPE);
        if (type != null && type.startsWith(UNNotificationHelper.EXTRA_TYPE_PREFIX)) {
            UNNotificationData.getInstance().notifyExtras = intent.getExtras();
        } else {
            UNNotificationData.getInstance().notifyExtras = null;
        }
    }

    public void disposeNotifyExtras() {
        notifyExtras = null;

    }

    public Bundle getNotifyExtras() {
        return notifyExtras;
    }

}
