/*
 * Extends Unity's player activity so that Android lifecycle events reach the plugin code. New
 * intents go to the notification data, and creation sets up Share and the game helper for this
 * activity. Activity results reach both Share and the game helper, and onStop reaches the game
 * helper; each override calls the superclass first.
 */
package jp.co.zenledex.lib.Unagi;

import android.content.Intent;
import android.os.Bundle;

import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;
import com.unity3d.player.UnityPlayerActivity;

import jp.co.zenledex.lib.GPGS.UNGameHelper;
import jp.co.zenledex.lib.Notification.UNNotificationData;

public class Main extends UnityPlayerActivity{

    static {
        // Sits in a static initializer, so it runs once, when the class is loaded and before any
        // activity instance exists.
        UnityPlayerProxyActivitya.a();
    }

    @Override
    protected void	onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        UNNotificationData.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Share.onCreate(bundle);

        UNGameHelper.getInstance().setup(this);
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent result) {
        super.onActivityResult(requestcode, resultcode, result);
        Share.onActivityResult(requestcode, resultcode, result);

        UNGameHelper.getInstance().onActivityResult(requestcode, resultcode, result);
    }

    @Override
    public void onStop() {
        super.onStop();

        UNGameHelper.getInstance().onStop();
    }
}
