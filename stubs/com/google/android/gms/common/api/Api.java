// Stand-in for Google Play services' Api, which can't be had here (Play services is not served):
// names a service a GoogleApiClient is built for, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
