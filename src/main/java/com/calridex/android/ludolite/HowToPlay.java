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
 * This Class displays the 'How To Play' page. The page displays how to use the GUI.
 * 
 */
public class HowToPlay extends Activity {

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
		// This layout mirrors GameRules: a heading with a gradient, then body text that turns
		// black on background choice 1.
		super.onCreate(savedInstanceState);
		// Set the content view to the layout as defined by res/layout/how_to_play.xml
		setContentView(R.layout.how_to_play);
		// Set the background image
		Util.setBackground(this, findViewById(R.id.howToPlayBackground));
		
		// Sets the volume control stream to AudioManager.STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get the stream for 'Audiowide-Regular.ttf' in assets
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");
		// Set the view for R.id.TextViewHeading
		final TextView tv = (TextView) findViewById(R.id.TextViewHeading);
		//Set the specified typeface
		tv.setTypeface(tf);
		//Set the size of the font
		tv.setTextSize(30);
		//Load a shader
		Shader textShader = new LinearGradient(0, 0, 0, tv
				.getPaint().getTextSize(), new int[] { Color.RED,
				Color.YELLOW }, new float[] { 0, 1, }, Shader.TileMode.MIRROR);
		//Set the color shader to the textview 
		tv.getPaint().setShader(textShader);
		
		//Bind to R.id.txtHowToPlay
		final TextView text = (TextView) findViewById(R.id.txtHowToPlay);
		//Set the tpeface to the stream that was loaded
		text.setTypeface(tf);
		//Set the size of the font
		text.setTextSize(fontSize);
		//Set black text color if background is white
		if(PreferenceUtil.getBackgroundChoice() == 1) {
			// Black is applied only for choice 1. Any other choice keeps the colour from the
			// layout.
			text.setTextColor(Color.BLACK);
		}
	}
}
