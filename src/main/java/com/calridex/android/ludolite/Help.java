package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calridex.android.ludolite.util.Util;

/**
 * The Help Class. This class provides the view for the 'Help' page. The page
 * displays the 'Games Rules' and 'How to Play' menu.
 * 
 */
public class Help extends Activity {

	/**
	 * The fontSize variable. Defines the size of the font.
	 */
	private final int fontSize = 20;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Help has no background-dependent text colour, unlike GameRules and HowToPlay. Only the
		// two buttons are styled.
		super.onCreate(savedInstanceState);

		// Set the content view to the layout as defined by res/layout/help.xml
		setContentView(R.layout.help);
		// Set the background image
		Util.setBackground(this, findViewById(R.id.helpBackground));
		// Set the volume control stream to STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The stream for 'Audiowide-Regular.ttf'
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");

		// Bind to R.id.btnGameRules
		final Button btnGameRules = (Button) findViewById(R.id.btnGameRules);
		// Set the font file to the 'Audiowide-Regular.ttf'
		btnGameRules.setTypeface(font);
		// Set the font size to 20
		btnGameRules.setTextSize(fontSize);

		// Bind to R.id.btnHowToPlay
		final Button btnHowToPlay = (Button) findViewById(R.id.btnHowToPlay);
		// Set the font file to the 'Audiowide-Regular.ttf'
		btnHowToPlay.setTypeface(font);
		// Set the fontSize same as the previous button
		btnHowToPlay.setTextSize(fontSize);

		/** Implements the Game Rules button Listener */
		View.OnClickListener btnGameRulesClicked = new View.OnClickListener() {
			// Opens GameRules on top of Help. Help stays on the back stack, so Back returns here.
			public void onClick(View v) {
				// start the game rules activity
				Intent intent = new Intent(Help.this, GameRules.class);
				// No extras are passed. GameRules reads its only variable input, the background
				// choice, from PreferenceUtil.
				startActivity(intent);
			}
		};
		// Attach the event listener to the button
		btnGameRules.setOnClickListener(btnGameRulesClicked);

		/** Implements the How to Play button Listener */
		View.OnClickListener btnHowToPlayClicked = new View.OnClickListener() {
			// Opens HowToPlay on top of Help, with the same back-stack behaviour as the rules
			// button.
			public void onClick(View v) {
				// Start the How to play activity
				Intent intent = new Intent(Help.this, HowToPlay.class);
				// No extras are passed. HowToPlay picks its text colour from PreferenceUtil
				// itself.
				startActivity(intent);
			}
		};
		// Attach the event listener to the button
		btnHowToPlay.setOnClickListener(btnHowToPlayClicked);
	}

}
