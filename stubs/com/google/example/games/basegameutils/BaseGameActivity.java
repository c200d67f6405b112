/*
 * Stand-in for the Google Play games services base activity (not the real library): gives the
 * activity a GameHelper, available even before onCreate, and hands its sign-in calls on to it.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Unlike the sample base activity, this stub passes neither onStop nor onActivityResult to the
 * helper.
 */
public abstract class BaseGameActivity extends Activity {
    protected GameHelper mHelper;

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGameHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getGameHelper().onStart();
    }

    protected GoogleApiClient getApiClient() {
        return getGameHelper().getApiClient();
    }

    protected boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    protected void signOut() {
        getGameHelper().signOut();
    }

    protected void showAlert(String message) {
        getGameHelper().showAlert(message);
    }

    protected void enableDebugLog(boolean enabled, String tag) {
        getGameHelper().enableDebugLog(enabled, tag);
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
