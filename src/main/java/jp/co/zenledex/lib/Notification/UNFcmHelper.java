/*
 * Bridges Firebase Cloud Messaging to Unity. It stores the name of a Unity object and of its
 * callback methods, then forwards tokens, messages and errors to them with UnitySendMessage.
 * obtainRegistrationToken must run first, because until then every callback name is empty. The
 * listener services call receiveToken and receiveMessage on the shared instance. A message without
 * a notification payload is also shown as a local notification through UNNotificationHelper, using
 * the icon names set by setRemoteNotificationOptions.
 */
package jp.co.zenledex.lib.Notification;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

public class UNFcmHelper {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /* Singleton */
    private static UNFcmHelper mInstance = null;

    private UNFcmHelper() {
        // Do nothing.
    }

    public static UNFcmHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UNFcmHelper();
        }
        return mInstance;
    }


    /* private variable */
    private String mToken = null;
    /**
     * These stay empty until obtainRegistrationToken or setRemoteNotificationOptions sets them.
     * The icon names are passed to _registNotification, which calls length() on them and so needs
     * them non-null.
     */
    private String mRemoteNotificationKey = "";
    private String mCallbackClass = "";
    private String mReceiveToken = "";
    private String mReceiveTokenError = "";
    private String mReceiveMessage = "";
    private String mReceiveMessageError = "";
    private String mSmallIconResName = "";
    private String mLargeIconPathName = "";


    /* public static method */
    public static void obtainRegistrationToken(String remote_notification_key,
                                               String callback_class,
                                               String receive_token,
                                               String receive_token_error,
                                               String receive_message,
                                               String receive_message_error) {
        // The names are saved before the token request because the token can be delivered right
        // away inside _obtainRegistrationToken or later by the refresh service, and both paths
        // read these names.
        getInstance().mRemoteNotificationKey = remote_notification_key;
        getInstance().mCallbackClass = callback_class;
        getInstance().mReceiveToken = receive_token;
        getInstance().mReceiveTokenError = receive_token_error;
        getInstance().mReceiveMessage = receive_message;
        getInstance().mReceiveMessageError = receive_message_error;
        getInstance()._obtainRegistrationToken();
    }

    public static void setRemoteNotificationOptions(String small_icon_res_name, String large_icon_path_name) {
        getInstance().mSmallIconResName = small_icon_res_name;
        getInstance().mLargeIconPathName = large_icon_path_name;
    }


    /* private instance method */
    private void _obtainRegistrationToken() {
        // The token is fetched once and cached. If getToken returns null, nothing is sent here,
        // and UNInstanceIDListenerService delivers the token once it exists.
        if (mToken == null)
            mToken = FirebaseInstanceId.getInstance().getToken();
        // A cached token is sent again on each call, so Unity receives it again after it
        // re-registers its callbacks.
        if (mToken != null)
            receiveToken(mToken);
    }


    /* public instance method */
    public void receiveMessage(Context context, String message, Boolean has_notification) {
        // The message text is sent to Unity first, whether or not a local notification follows.
        UnityPlayer.UnitySendMessage(mCallbackClass, mReceiveMessage, message);
        // Without a notification payload the system shows nothing, so a local notification is
        // posted at once (delay -1) under the remote notification key, titled with the app name.
        // The messaging service's context serves when no Unity activity is running.
        if (has_notification == false) {
            UNNotificationHelper.getInstance()._registNotification(
                    context,
                    mRemoteNotificationKey,
                    UNNotificationHelper.NOT_APPLY,
                    "",
                    message,
                    mSmallIconResName,
                    mLargeIconPathName,
                    "", "", "", "",
                    -1);
        }
    }

    public void receiveMessageError(String message) {
        UnityPlayer.UnitySendMessage(mCallbackClass, mReceiveMessageError, message);
    }

    public void receiveToken(String token) {
        UnityPlayer.UnitySendMessage(mCallbackClass, mReceiveToken, token);
        // The token is cached so a later obtainRegistrationToken can deliver it without asking
        // Firebase again.
        mToken = token;
    }

    public void receiveTokenError(String message) {
        UnityPlayer.UnitySendMessage(mCallbackClass, mReceiveTokenError, message);
    }
}
