/*
 * Color selection screen that turns the menu's playType into a list of player colors and launches
 * the Ludo activity with it. A playType of 1, or a missing extra, shows four buttons that each
 * start a two-player game with a fixed color pair. Any other value shows four checkboxes, and at
 * least two must be ticked before OK builds a list in yellow, blue, red, green order. Both paths
 * pass the colors as an int array extra named players, together with playType 1 or 2. Back and
 * Cancel only finish, returning to the previous screen.
 */
package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

public class PickColor extends Activity {
	
	private final int fontSize = 20;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // to achieve the volume control of the music stream
      	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
      // The toast is created once and shown again each time a selection is too small.
      final Toast toastSelectAtLeastTwoColors = Toast.makeText(this, R.string.select_atleast_two_colors, Toast.LENGTH_LONG);
        
        int playType = 1;
        // Reading the extra as an Object and parsing its string form accepts it whether it was put
        // as an int or as a string; without the extra the default of 1 stands.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("playType") != null) {
        	playType = Integer.parseInt((getIntent().getExtras().get("playType")).toString());
        }
        
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "Audiowide-Regular.ttf");
        
        // Only exactly 1 selects the phone layout; 2 or any other number falls through to the
        // multiplayer branch.
        if (playType == 1) {
        	setContentView(R.layout.pick_color_with_phone);
        	PreferenceUtil.getInstance(
    				getApplicationContext());
    			Util.setBackground(PickColor.this,
    				findViewById(R.id.pickColorBackground));
        	
        	TextView textView = (TextView) findViewById(R.id.TextViewHeading);
            textView.setTypeface(tf);
            textView.setTextSize(30);
        	
            final Button btnYellow = (Button) findViewById(R.id.ButtonYellow);
            btnYellow.setTypeface(tf);
            btnYellow.setTextSize(fontSize);
            
            final Button btnBlue = (Button) findViewById(R.id.ButtonBlue);
            btnBlue.setTypeface(tf);
            btnBlue.setTextSize(fontSize);
            
            final Button btnRed = (Button) findViewById(R.id.ButtonRed);
            btnRed.setTypeface(tf);
            btnRed.setTextSize(fontSize);
            
            final Button btnGreen = (Button) findViewById(R.id.ButtonGreen);
            btnGreen.setTypeface(tf);
            btnGreen.setTextSize(fontSize);
            
            final Button btnBack = (Button) findViewById(R.id.ButtonBack);
            btnBack.setTypeface(tf);
            btnBack.setTextSize(fontSize);
            
            // One array is shared by all four button listeners; each click overwrites both entries
            // before passing it to the intent.
            final int []players = new int[2];
            
        	btnYellow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picked color goes first and a fixed partner second: yellow with red,
					// blue with green, and the reverse for the red and green buttons. Each
					// listener hard-codes playType 1.
					players[0] = Color.YELLOW;
					players[1] = Color.RED;
					
					Intent i = new Intent(PickColor.this, Ludo.class);
					i.putExtra("playType", 1);
					i.putExtra("players", players);
					
					startActivity(i);
				}
			});
        	
        	btnBlue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					players[0] = Color.BLUE;
					players[1] = Color.GREEN;
					
					Intent i = new Intent(PickColor.this, Ludo.class);
					i.putExtra("playType", 1);
					i.putExtra("players", players);
					
					startActivity(i);
				}
			});

			btnRed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					players[0] = Color.RED;
					players[1] = Color.YELLOW;
					
					Intent i = new Intent(PickColor.this, Ludo.class);
					i.putExtra("playType", 1);
					i.putExtra("players", players);
					
					startActivity(i);
				}
			});

			btnGreen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					players[0] = Color.GREEN;
					players[1] = Color.BLUE;
					
					Intent i = new Intent(getApplicationContext(), Ludo.class);
					i.putExtra("playType", 1);
					i.putExtra("players", players);
					
					startActivity(i);
				}
			});

			btnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
        } else {
        	setContentView(R.layout.pick_color_multiplayer);
        	              
				Util.setBackground(PickColor.this,
					findViewById(R.id.pickColorMultiBackground));
        	
        	TextView textView = (TextView) findViewById(R.id.TextViewHeading);
            textView.setTypeface(tf);
            textView.setTextSize(30);
        	
            final Button btnOK = (Button) findViewById(R.id.ButtonOk);
            btnOK.setTypeface(tf);
            btnOK.setTextSize(fontSize);
            
            final Button btnCancel = (Button) findViewById(R.id.ButtonCancel);
            btnCancel.setTypeface(tf);
            btnCancel.setTextSize(fontSize);
            
            final CheckBox checkBoxYellow = (CheckBox)findViewById(R.id.CheckBoxYellow);
            checkBoxYellow.setTypeface(tf);
            checkBoxYellow.setTextSize(fontSize);
            
            final CheckBox checkBoxBlue = (CheckBox)findViewById(R.id.CheckBoxBlue);
            checkBoxBlue.setTypeface(tf);
            checkBoxBlue.setTextSize(fontSize);
            
            final CheckBox checkBoxRed = (CheckBox)findViewById(R.id.CheckBoxRed);
            checkBoxRed.setTypeface(tf);
            checkBoxRed.setTextSize(fontSize);
            
            final CheckBox checkBoxGreen = (CheckBox)findViewById(R.id.CheckBoxGreen);
            checkBoxGreen.setTypeface(tf);
            checkBoxGreen.setTextSize(fontSize);
            
            btnOK.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first pass only counts ticked boxes, so the array can be sized exactly;
					// with fewer than two, the shared toast is shown and nothing starts.
					int checkboxCount = 0;
					if (checkBoxBlue.isChecked())
						checkboxCount++;
					if (checkBoxGreen.isChecked())
						checkboxCount++;
					if (checkBoxRed.isChecked())
						checkboxCount++;
					if (checkBoxYellow.isChecked())
						checkboxCount++;
					
					if (checkboxCount >= 2) {
						final int[] players = new int[checkboxCount];
						// The counter is reused as the write index, and starting at -1 with a
						// pre-increment puts the first ticked color at index 0. For example, with
						// blue, red and green ticked the count is 3 and players becomes {BLUE,
						// RED, GREEN}, which follows the fixed yellow, blue, red, green order
						// rather than the counting order.
						checkboxCount = -1;
						if (checkBoxYellow.isChecked()) {
							checkboxCount++;
							players[checkboxCount] = Color.YELLOW;
						}
						if (checkBoxBlue.isChecked()) {
							checkboxCount++;
							players[checkboxCount] = Color.BLUE;
						}
						if (checkBoxRed.isChecked()) {
							checkboxCount++;
							players[checkboxCount] = Color.RED;
						}
						if (checkBoxGreen.isChecked()) {
							checkboxCount++;
							players[checkboxCount] = Color.GREEN;
						}
						Intent i = new Intent(getApplicationContext(), Ludo.class);
						// playType is set to 2 here whatever value reached this screen, so a non-1
						// value other than 2 is sent on as 2.
						i.putExtra("playType", 2);
						i.putExtra("players", players);
						startActivity(i);
					} else {
						toastSelectAtLeastTwoColors.show();
					}
					
				}
			});
            
            btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
        }
    }

}
