/*
 * Stand-in for the Google Play games services helper (not the real library): signs the player in
 * and out through the stand-in GoogleApiClient and reports the outcome to its activity. There is
 * no account screen: a sign-in the player asks for succeeds at once.
 */
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private final BaseGameActivity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private int maxAutoSignInAttempts = 0;
    private boolean debugLog = false;
    private String debugTag = "GameHelper";

    public GameHelper(BaseGameActivity activity) {
        this.activity = activity;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    /** How many times onStart may sign the player in without being asked. */
    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    /** Called from the activity's onStart: reports a signed-in player to the activity. */
    public void onStart() {
        if (!isSignedIn() && maxAutoSignInAttempts > 0) {
            maxAutoSignInAttempts--;
            signIn();
        } else if (isSignedIn()) {
            activity.onSignInSucceeded();
        }
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    private void signIn() {
        debugLog("Signing in.");
        apiClient.connect();
        // This never calls onSignInFailed, unlike the real helper, which reports a failed
        // connection to the activity that way.
        activity.onSignInSucceeded();
    }

    public void signOut() {
        debugLog("Signing out.");
        apiClient.disconnect();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
