/*
 * Lets the player pick one of three screen backgrounds and one of four dice-roll sound options,
 * and stores each choice through PreferenceUtil. onCreate styles the headings and radio buttons,
 * reads the stored choices to check the matching buttons and paint the background, and only then
 * attaches the change listeners, so restoring state writes nothing and plays no sound. Each sound
 * pick is saved first and then previewed by playDiceRollSound, which reads the saved choice back.
 */
package com.calridex.android.ludolite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

public class Settings extends Activity {

	/**
	 * Root view of the layout; the background listener repaints it on every change, so it is kept
	 * as a field rather than a local.
	 */
	View background;
	private RadioButton rBtnBackground1, rBtnBackground2, rBtnBackground3, rBtnSound1, rBtnSound2, rBtnSound3, rBtnRandom;
	private RadioGroup radioGroupChooseBackground, radioGroupdiceRollSound ;
	/**
	 * Heading size in sp for the two section titles; the radio buttons use a fixed 17 sp instead.
	 */
	private int fontSize = 25;
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) 
     {
          super.onCreate(savedInstanceState); 
          setContentView(R.layout.settings);
          // Runs before any of the static PreferenceUtil getters and setters used later in this
          // activity.
          PreferenceUtil.getInstance(getApplicationContext());
          Typeface font = Typeface.createFromAsset(getAssets(),"Audiowide-Regular.ttf");
          
          TextView txtChooseBackground = (TextView) findViewById(R.id.txtChooseBackground);
          txtChooseBackground.setTypeface(font);
          txtChooseBackground.setTextSize(fontSize);
          // The gradient runs vertically from y 0 to one text size in pixels, measured after
          // setTextSize, so a line goes from red at the top to yellow lower down; MIRROR tiling
          // reverses it on each further band.
          Shader chooseBackgroundShader = new LinearGradient(0, 0, 0, txtChooseBackground .getPaint().getTextSize(),
			          new int[]{Color.RED,Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
			  txtChooseBackground .getPaint().setShader(chooseBackgroundShader);
			
			  TextView txtDiceSound = (TextView) findViewById(R.id.txtDiceSound);
			  txtDiceSound.setTypeface(font);
			  txtDiceSound .setTextSize(fontSize);
	          Shader diceSoundShader = new LinearGradient(0, 0, 0, txtDiceSound .getPaint().getTextSize(),
					          new int[]{Color.RED,Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
			  txtDiceSound .getPaint().setShader(diceSoundShader);
			  
			  radioGroupChooseBackground = (RadioGroup)findViewById(R.id.radioGroupChooseBackground);
			  rBtnBackground1 = (RadioButton) findViewById(R.id.rBtnBackground1);
			  rBtnBackground2 = (RadioButton) findViewById(R.id.rBtnBackground2);
			  rBtnBackground3 = (RadioButton) findViewById(R.id.rBtnBackground3);
			  rBtnBackground1.setTypeface(font);
			  rBtnBackground1.setTextSize(17);
			  rBtnBackground2.setTypeface(font);
			  rBtnBackground2.setTextSize(17);
			  rBtnBackground3.setTypeface(font);
			  rBtnBackground3.setTextSize(17);
			  
			  radioGroupdiceRollSound = (RadioGroup) findViewById(R.id.radioGroupdiceRollSound);
			  rBtnSound1 = (RadioButton) findViewById(R.id.rBtnsound1);
			  rBtnSound2 = (RadioButton) findViewById(R.id.rBtnsound2);
			  rBtnSound3 = (RadioButton) findViewById(R.id.rBtnsound3);
			  rBtnRandom = (RadioButton) findViewById(R.id.rBtnRandom);
			  rBtnSound1.setTypeface(font);
			  rBtnSound1.setTextSize(17);
			  rBtnSound2.setTypeface(font);
			  rBtnSound2.setTextSize(17);
			  rBtnSound3.setTypeface(font);
			  rBtnSound3.setTextSize(17);
			  rBtnRandom.setTypeface(font);
			  rBtnRandom.setTextSize(17);
			  
			  background = findViewById(R.id.settingsBackground);
			  // Values 1 to 3 pick both the drawable and the checked button; any other stored
			  // value checks the first button but leaves the layout's own background in place.
			  switch (PreferenceUtil.getBackgroundChoice()) {
				case 1:
					background.setBackgroundResource(R.drawable.bg1);
					rBtnBackground1.setChecked(true);
					break;
				case 2:
					background.setBackgroundResource(R.drawable.bg2);
					rBtnBackground2.setChecked(true);
					break;
				case 3:
					background.setBackgroundResource(R.drawable.bg3);
					rBtnBackground3.setChecked(true);
					break;

				default:
					rBtnBackground1.setChecked(true);
					break;
				}
			  
			  // Value 4 marks the random option; anything outside 1 to 4 falls back to checking
			  // the first sound.
			  switch (PreferenceUtil.getDiceRollSoundChoice()) {
				case 1:
					rBtnSound1.setChecked(true);
					break;
				case 2:
					rBtnSound2.setChecked(true);
					break;
				case 3:
					rBtnSound3.setChecked(true);
					break;
				case 4:
					rBtnRandom.setChecked(true);
					break;

				default:
					rBtnSound1.setChecked(true);
					break;
				}
			  
			  {
				  // Attached after the initial setChecked calls above, so restoring the stored
				  // choice does not reach this listener; an unknown id falls back to background 1
				  // and stores 1.
				  radioGroupChooseBackground.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						switch (checkedId) {
						case R.id.rBtnBackground1:
							background.setBackgroundResource(R.drawable.bg1);
							PreferenceUtil.setBackgroundChoice(1);
							break;
							
						case R.id.rBtnBackground2:
							background.setBackgroundResource(R.drawable.bg2);
							PreferenceUtil.setBackgroundChoice(2);
							break;
							
						case R.id.rBtnBackground3:
							background.setBackgroundResource(R.drawable.bg3);
							PreferenceUtil.setBackgroundChoice(3);
							break;
							
						default:
							background.setBackgroundResource(R.drawable.bg1);
							PreferenceUtil.setBackgroundChoice(1);
							break;
						}
						// Set after every branch, including the fallback, so code that reads this
						// shared flag learns that the background changed.
						Util.backgroundChanged = true;
					}
				});
			}
			  
			  {
				  radioGroupdiceRollSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each sound choice is stored before playDiceRollSound runs, because that
						// method reads the stored value rather than taking a parameter.
						switch (checkedId) {
						case R.id.rBtnsound1:
							PreferenceUtil.setDiceRollSoundChoice(1);
							playDiceRollSound();
							break;
							
						case R.id.rBtnsound2:
							PreferenceUtil.setDiceRollSoundChoice(2);
							playDiceRollSound();
							break;
							
						case R.id.rBtnsound3:
							PreferenceUtil.setDiceRollSoundChoice(3);
							playDiceRollSound();
							break;
							
						// The random option is stored as 4 and plays no preview.
						case R.id.rBtnRandom:
							PreferenceUtil.setDiceRollSoundChoice(4);
							break;
							
						default:
							PreferenceUtil.setDiceRollSoundChoice(1);
							break;
						}
					}
				});
			}
	 }
	 
	 /**
	  * Builds a fresh MediaPlayer for the stored choice, with 1 to 4 mapping to dice_roll_1 to
	  * dice_roll_4 and any other value to dice_roll_1, then plays it once.
	  */
	 private void playDiceRollSound() {
			MediaPlayer mediaPlayer;
			switch (PreferenceUtil.getDiceRollSoundChoice()) {
			case 1:
				mediaPlayer = MediaPlayer.create(Settings.this, R.raw.dice_roll_1);
				break;
				
			case 2:
				mediaPlayer = MediaPlayer.create(Settings.this, R.raw.dice_roll_2);
				break;
				
			case 3:
				mediaPlayer = MediaPlayer.create(Settings.this, R.raw.dice_roll_3);
				break;
				
			case 4:
				mediaPlayer = MediaPlayer.create(Settings.this, R.raw.dice_roll_4);
				break;

			default:
				mediaPlayer = MediaPlayer.create(Settings.this, R.raw.dice_roll_1);
				break;
			}
			
			// Each player releases itself when playback ends, so repeated previews do not keep
			// finished players alive.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			
			mediaPlayer.start();
		}
}
