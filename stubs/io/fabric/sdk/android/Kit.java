// Stand-in for Fabric's Kit: Fabric and the Twitter kit it starts can't be had here.
package io.fabric.sdk.android;

public abstract class Kit {
    protected abstract void start();
}
