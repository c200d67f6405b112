/*
 * Stand-in for Google Play games services (not the real library): the connection to the games
 * service. Being connected means the player is signed in, one state for the whole process.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static boolean connected = false;

    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Signs the player in at once and tells every registered callback. */
    public void connect() {
        // This stub connects at once; the real client connects asynchronously.
        connected = true;
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    /**
     * Like connect, this sets the signed-in state shared by every client.
     */
    public void disconnect() {
        connected = false;
    }
}
