// Stand-in for Google Play services' Scope, which can't be had here (Play services is not served):
// an OAuth scope a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {
    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }
}
