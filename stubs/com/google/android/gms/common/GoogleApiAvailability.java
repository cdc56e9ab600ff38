// Stand-in for Google Play services' GoogleApiAvailability, which can't be had here (Play services is
// not served): names an error code.
package com.google.android.gms.common;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public String getErrorString(int errorCode) {
        if (errorCode == ConnectionResult.SIGN_IN_REQUIRED) {
            return "SIGN_IN_REQUIRED";
        }
        return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }
}
