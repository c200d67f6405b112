/*
 * Stand-in for Google Play games services (not the real library): the answer to a load request.
 * The stand-in answers from memory, so the callback runs as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // This stub calls back at once, unlike the real asynchronous delivery.
        callback.onResult(result);
    }
}
