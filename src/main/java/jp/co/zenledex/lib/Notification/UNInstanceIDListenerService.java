/*
 * Forwards each refreshed Firebase registration token to UNFcmHelper, which sends it to Unity and
 * caches it for later requests.
 */
package jp.co.zenledex.lib.Notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;

public class UNInstanceIDListenerService extends FirebaseInstanceIdService {
    static {
        UnityPlayerProxyActivitya.a();
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        UNFcmHelper.getInstance().receiveToken(token);
    }
}
