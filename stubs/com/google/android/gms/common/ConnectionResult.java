/*
 * Stand-in for Google Play games services (not the real library): the outcome of a failed
 * connection. The stand-in's sign-in never fails, so nothing creates one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
