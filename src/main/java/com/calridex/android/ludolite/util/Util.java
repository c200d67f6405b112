/*
 * Holds app-wide static flags and fixed score amounts, and applies the saved background choice to
 * a view.
 */
package com.calridex.android.ludolite.util;

import android.content.Context;
import android.view.View;

import com.calridex.android.ludolite.R;

public class Util {
	public static boolean backgroundChanged 	= false;
	public static boolean isScoreSynced 		= false;
	public static boolean isSignedIn			= true;
	
	public static final int SCORE_OUT_OF_HOME 	= 50;
	public static final int SCORE_KILL 			= 100;
	public static final int SCORE_COMPLETE_TRIP = 250;
	
	public static final int SCORE_WIN_BONUS 	= 1000;

	public static void setBackground(Context ctx, View background) {
		if(background != null) {
			// Makes sure PreferenceUtil has a Context before the static getter runs; without it
			// the getter would return its fallback of 1 every time.
			PreferenceUtil.getInstance(ctx);
			
			switch (PreferenceUtil.getBackgroundChoice()) {
				case 1:
					background.setBackgroundResource(R.drawable.bg1);
					break;
			
				case 2:
					background.setBackgroundResource(R.drawable.bg2);
					break;
			
				case 3:
					background.setBackgroundResource(R.drawable.bg3);
					break;
			
				default:
					background.setBackgroundResource(R.drawable.bg1);
					break;
			}			
		}
	}
}
