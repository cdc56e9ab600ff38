/*
 * Receives Firebase messages and passes the data payload's "message" entry to UNFcmHelper,
 * together with whether the message carried a notification part. Messages without a "message"
 * entry are ignored.
 */
package jp.co.zenledex.lib.Notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;

import java.util.Map;

public class UNFcmListenerService extends FirebaseMessagingService {
    static {
        UnityPlayerProxyActivitya.a();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Boolean has_notification = message.getNotification() != null;
        String message_text = (data != null) ? data.get("message") : null;

        if (message_text != null) {
            UNFcmHelper.getInstance().receiveMessage(this, message_text, has_notification);
        }
    }
}
