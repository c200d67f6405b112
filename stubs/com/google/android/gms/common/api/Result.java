/*
 * Stand-in for Google Play games services (not the real library): the answer to one request.
 */
package com.google.android.gms.common.api;

/**
 * This stub has no getStatus, unlike the real Result.
 */
public interface Result {
}
