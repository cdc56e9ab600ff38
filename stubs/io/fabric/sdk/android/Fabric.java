// Stand-in for Fabric: Fabric and the Twitter kit it starts can't be had here. with starts each kit.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.start();
        }
    }
}
