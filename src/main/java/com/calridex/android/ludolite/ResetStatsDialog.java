/*
 * Shows a titleless confirmation screen, reusing the quit-game layout, that asks whether to reset
 * stats. Both message texts get the Audiowide font and a vertical red-to-yellow gradient. Yes
 * closes the screen and writes a multiplier of 1 plus zero score, losses and wins through
 * PreferenceUtil; No only closes it. PreferenceUtil.getInstance receives the application context
 * before any click handler reaches the static save methods.
 */
package com.calridex.android.ludolite;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;

public class ResetStatsDialog 
	extends Activity
{
	
	private Button btnYes;
	private Button btnNo;
	private TextView txtMessage = null;
	private TextView txtSubMessage;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quit_game_dialog);
        
        PreferenceUtil.getInstance(getApplicationContext());
        btnYes = (Button) findViewById(R.id.btnYes);
        btnNo = (Button) findViewById(R.id.btnNo);
        
        Typeface font = Typeface.createFromAsset(getAssets(), "Audiowide-Regular.ttf");
        
        txtMessage = (TextView) findViewById(R.id.txtMessage);	
        txtMessage.setTypeface(font);
        
        // The gradient runs from y=0 to the text size and mirrors after that. With a 40px size,
        // the text is red at the top, yellow at 40px and red again at 80px.
        Shader textShader = new LinearGradient(0, 0, 0, 
        	    txtMessage.getPaint().getTextSize(),
        	    new int[]{Color.RED, Color.YELLOW},
        	    new float[]{0, 1}, TileMode.MIRROR);
        
        txtMessage.getPaint().setShader(textShader);
        txtMessage.setText("Reset Stats?");
        
        txtSubMessage = (TextView) findViewById(R.id.txtSubMessage);	
        txtSubMessage.setTypeface(font);
        
        
        // This builds a separate shader from the sub-message's own text size, so each view's
        // gradient fits its own text height.
        textShader = new LinearGradient(0, 0, 0, 
        		txtSubMessage.getPaint().getTextSize(),
        		new int[]{Color.RED, Color.YELLOW},
        	    new float[]{0, 1}, TileMode.MIRROR);
        
        txtSubMessage.getPaint().setShader(textShader);
        txtSubMessage.setText("Do you want to reset stats?");
        
        btnYes.setTypeface(font);
        btnNo.setTypeface(font);
                
        btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Calling finish only schedules the close, so the four saves below still run in
			    // this click.
			    finish();
				PreferenceUtil.saveMultiplier(1);
				PreferenceUtil.saveScore(0L);
				PreferenceUtil.saveTotalLost(0);
				PreferenceUtil.saveTotalWon(0);
			}
		});
        
        btnNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});       
    }
}
