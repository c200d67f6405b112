/*
 * Shows the splash layout, waits about two seconds on a background thread, then finishes itself
 * and opens LudoMenu.
 */
package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Splash screen displayed when the app is starting
 */
public class Splash extends Activity 
{
    // Display time, in milliseconds
    protected boolean _active = true;
    /**
     * Total wait in milliseconds; the loop below counts it in 100 ms steps, so 2000 means 20
     * sleeps.
     */
    protected int _splashTime = 2000; 
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        // Thread for displaying the SplashScreen
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        // Time only counts while _active is true; once it is false the while
                        // condition fails and the loop ends.
                        if(_active) {
                            waited += 100;
                        }
                    }
                } catch(InterruptedException e) {
                    return;
                } finally {
                    // Runs on normal exit and also after the return in the catch, so an interrupt
                    // still opens the menu.
                    finish();
					Intent i = new Intent(Splash.this, LudoMenu.class);
					startActivity(i);
                }
            }
        };
        splashThread.start();
	}
}
