/*
 * Stand-in for Google Play games services (not the real library): receives the answer of a
 * PendingResult.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
