// Stand-in for Google Play services' PendingResult, which can't be had here (Play services is not
// served): a call's answer that comes later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** The answer is handed to callback later, on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
