/*
 * Exposes the app's custom permission name as a constant string that other code can reference
 * instead of repeating it.
 */
package com.valvirio.android_googleplay.WOFFMeliMeloj;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valvirio.android_googleplay.WOFFMeliMeloj.permission.C2D_MESSAGE";
    }
}
