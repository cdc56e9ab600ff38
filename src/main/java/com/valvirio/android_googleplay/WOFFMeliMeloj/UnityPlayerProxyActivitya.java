package com.valvirio.android_googleplay.WOFFMeliMeloj;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class UnityPlayerProxyActivitya {
    /* toast gravities of DRToast's TOP, BOTTOM and CENTER anchors */
    public static int c = Gravity.TOP;
    public static int o = Gravity.BOTTOM;
    public static int J = Gravity.CENTER;

    /* the indicator window's flags: it takes neither the focus nor the touches of the Unity window */
    public static int R = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

    /* the two RelativeLayout rules of putInCenter */
    public static int O = RelativeLayout.CENTER_HORIZONTAL;
    public static int E = RelativeLayout.CENTER_VERTICAL;

    /**
     * Called first by every entry class. This build has no native library, so there is nothing to
     * load.
     */
    public static void a() {
    }
}
