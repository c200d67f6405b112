package com.calridex.android.ludolite;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

/**
 * This Class displays the games rules.
 * 
 */
public class GameRules extends Activity {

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
		// The background is applied after setContentView because it needs the inflated view with
		// id gameRulesBackground.
		super.onCreate(savedInstanceState);
		// Set the content view to the layout as defined by
		// res/layout/games_rules.xml
		setContentView(R.layout.games_rules);
		// Set the background image
		Util.setBackground(this, findViewById(R.id.gameRulesBackground));

		// Sets the volume control stream to AudioManager.STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get the stream for 'Audiowide-Regular.ttf' in assets
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");
		// Set the view for R.id.TextViewHeading
		final TextView tv = (TextView) findViewById(R.id.TextViewHeading);
		// Set the specified typeface
		tv.setTypeface(tf);
		// Set the size of the font
		tv.setTextSize(30);
		// Load a shader
		Shader textShader = new LinearGradient(0, 0, 0, tv.getPaint()
				.getTextSize(), new int[] { Color.RED, Color.YELLOW },
				new float[] { 0, 1 }, Shader.TileMode.MIRROR);
		// Set the color shader to the textview
		tv.getPaint().setShader(textShader);

		// Bind to R.id.txtRules
		final TextView text = (TextView) findViewById(R.id.txtRules);
		// Set the tpeface to the stream that was loaded
		text.setTypeface(tf);
		// Set the size of the font
		text.setTextSize(fontSize);
		//set text color if the background is white
		if(PreferenceUtil.getBackgroundChoice() == 1) {
			// Choice 1 is the white background, so the rules text is forced to black to stay
			// readable. Other choices keep the layout colour.
			text.setTextColor(Color.BLACK);
		}
	}
}
