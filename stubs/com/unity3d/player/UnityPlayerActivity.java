// Stand-in for the Unity engine's UnityPlayerActivity, which can't be had here: the activity that
// makes itself UnityPlayer.currentActivity, as the engine's does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UnityPlayer.currentActivity = this;
    }
}
