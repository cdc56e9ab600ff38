// Stand-in for Google Play services' Result, which can't be had here (Play services is not served):
// what a PendingResult answers.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
