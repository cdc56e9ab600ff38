/*
 * Declares one static native method that takes and returns an int, implemented in native code
 * through JNI.
 */
package com.valvirio.android_googleplay.WOFFMeliMeloj;

public class UnityPlayerProxyActivityb {
    public static native int a(int i);

}
