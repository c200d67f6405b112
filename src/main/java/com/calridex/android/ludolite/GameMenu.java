package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The Class GameMenu.
 */
public class GameMenu extends Activity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Music stream is chosen so the hardware volume keys adjust game audio on this screen
		// instead of the ringer.
		super.onCreate(savedInstanceState);
		//set layout for game menu
		setContentView(R.layout.game_menu);
		//set volume control channel
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//typeface
		final Typeface font = Typeface.createFromAsset(this.getAssets(), "Audiowide-Regular.ttf");
		// bind stats button
		final Button btnStats = (Button) findViewById(R.id.btnStats);
		//set btnStats typeface
		btnStats.setTypeface(font);
		//set some text size
		btnStats.setTextSize(30);
		// bind moreApps button
		final Button btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
		//set btnMore apps typeface
		btnMoreApps.setTypeface(font);
		//set some text size
		btnMoreApps.setTextSize(30);
		// bind settings button
		final Button btnSettings = (Button) findViewById(R.id.btnSettings);
		//set btnSettings typeface
		btnSettings.setTypeface(font);
		//set textsize
		btnSettings.setTextSize(30);

		//set event listener for more apps button
		btnMoreApps.setOnClickListener(new View.OnClickListener() {
			//when more apps button is pressed
			public void onClick(View v) {
				// no action
			}
		});
		//set event listener for settings button
		btnSettings.setOnClickListener(new View.OnClickListener() {
			//when settings button is pressed
			public void onClick(View v) {
				// no action
			}
		});
		// set stats button listner
		btnStats.setOnClickListener(new View.OnClickListener() {
			//on button click
			public void onClick(View v) {
				//create intent for the stats activity
				Intent intent = new Intent(GameMenu.this,Stats.class);
				//start activity
				startActivity(intent);
			}
		});

	}

}
