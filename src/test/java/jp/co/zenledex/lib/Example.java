/*
 * Runs one end-to-end script under Robolectric. It starts Main as Android would, then makes the
 * calls a game's scripts make on the sharing, toast, Play Games and notification plug-ins. After
 * draining the main looper, it prints every reply Unity received, read from the log under
 * UnityPlayer.TAG. It asserts nothing and only prints.
 */
package jp.co.zenledex.lib;

import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import jp.co.zenledex.lib.GPGS.UNGameHelper;
import jp.co.zenledex.lib.Notification.UNFcmHelper;
import jp.co.zenledex.lib.Notification.UNNotificationHelper;
import jp.co.zenledex.lib.Unagi.DRToastManager;
import jp.co.zenledex.lib.Unagi.Main;
import jp.co.zenledex.lib.Unagi.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host's part: Android starts Main, then the game's scripts call the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // setup() takes Main through create, start and resume before any plug-in call; the line
        // printed at the end compares it with UnityPlayer.currentActivity.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Share.config("key", "secret");
        Share.initialize("ShareObject");
        Share.snsIsAuthorized(3, "ShareObject");
        DRToastManager.initialize();
        DRToastManager.showMessage("Hello from the game", 1, 0);
        UNGameHelper.setupCallback("GameObject", "OnConnected", "OnSuspended", "OnFailed", "OnResult");
        UNGameHelper.signIn();
        UNNotificationHelper.setCallback("NotificationObject", "OnNotification");
        UNNotificationHelper.registNotification("daily", UNNotificationHelper.NOT_APPLY, "", "Come back!",
                "", "", "", "", "", "", 3600);
        UNFcmHelper.obtainRegistrationToken("remote", "PushObject", "OnToken", "OnTokenError",
                "OnMessage", "OnMessageError");
        // Runs the work posted to the main looper, such as the sign-in result, so those replies
        // are in the log before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main started: " + (UnityPlayer.currentActivity == main));
        System.out.println("Unity received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("  " + item.msg);
        }
    }
}
