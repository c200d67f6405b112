/*
 * Shows the stored multiplier, won, lost, total and score values from PreferenceUtil, all in the
 * Audiowide font with a red-to-yellow gradient. onCreate styles the views and fills them through
 * setData. onResume calls setData again, so the numbers are reread whenever the screen returns,
 * such as after the activity opened by the reset button closes. A score-sync notice is shown only
 * when the score is not yet synced and Util reports a signed-in user.
 */
package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

public class Stats extends Activity
{
	TextView txtMultiplier, txtLost, txtWon, txtScore, txtTotalGames; 
	/**
	 * Heading size in sp; every label and value uses fontSize - 10, which is 20, and the sync
	 * notice uses fontSize - 15, which is 10.
	 */
	private int fontSize = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats);
		
		Util.setBackground(Stats.this, findViewById(R.id.statsBackground));
		PreferenceUtil.getInstance(getApplicationContext());
		
		Typeface font = Typeface.createFromAsset(getAssets(),"Audiowide-Regular.ttf");
		
		TextView txtHeading = (TextView) findViewById(R.id.txtHeading);
		txtHeading.setTypeface(font);
		txtHeading.setTextSize(fontSize);
		Shader messageShader = new LinearGradient(0, 0, 0, txtHeading.getPaint().getTextSize(),
				    new int[]{Color.RED,Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
		txtHeading.getPaint().setShader(messageShader);
		
		TextView txtMultiplierLabel = (TextView)findViewById(R.id.txtMultiplerLabel);
		txtMultiplierLabel.setTypeface(font);
		txtMultiplierLabel.setTextSize(fontSize - 10);
		// One shader built from this label's 20 sp size is shared by every label and value below;
		// they all use the same size, so the gradient height matches each of them.
		Shader valueShader = new LinearGradient(0, 0, 0, txtMultiplierLabel.getPaint().getTextSize(),
				    new int[]{Color.RED,Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
		txtMultiplierLabel.getPaint().setShader(valueShader);
		
		txtMultiplier = (TextView)findViewById(R.id.txtMultiplerValue);
		txtMultiplier.setTypeface(font);
		txtMultiplier.getPaint().setShader(valueShader);
		txtMultiplier.setTextSize(fontSize-10);
		
		TextView txtTotalGamesLabel = (TextView)findViewById(R.id.txtTotalGamesLabel);
		txtTotalGamesLabel.setTypeface(font);
		txtTotalGamesLabel.setTextSize(fontSize - 10);
		txtTotalGamesLabel.getPaint().setShader(valueShader);
		
		txtTotalGames = (TextView)findViewById(R.id.txtTotalGamesValue);
		txtTotalGames.setTypeface(font);
		txtTotalGames.setTextSize(fontSize - 10);
		txtTotalGames.getPaint().setShader(valueShader);
				
		TextView txtWonLabel = (TextView)findViewById(R.id.txtWon);
		txtWonLabel.setTypeface(font);
		txtWonLabel.setTextSize(fontSize-10);
		txtWonLabel.getPaint().setShader(valueShader);
		
		txtWon = (TextView)findViewById(R.id.txtWonValue);
		txtWon.setTypeface(font);
		txtWon.setTextSize(fontSize-10);
		txtWon.getPaint().setShader(valueShader);
		
		TextView txtLostLabel = (TextView)findViewById(R.id.txtLost);
		txtLostLabel.setTypeface(font);
		txtLostLabel.setTextSize(fontSize-10);
		txtLostLabel.getPaint().setShader(valueShader);
		
		txtLost = (TextView)findViewById(R.id.txtLostValue);
		txtLost.setTypeface(font);
		txtLost.setTextSize(fontSize-10);
		txtLost.getPaint().setShader(valueShader);
		
		TextView txtScoreLabel = (TextView)findViewById(R.id.txtScoreLabel);
		txtScoreLabel.setTypeface(font);
		txtScoreLabel.setTextSize(fontSize-10);
		txtScoreLabel.getPaint().setShader(valueShader);
		
		txtScore = (TextView)findViewById(R.id.txtScoreValue);
		txtScore.setTypeface(font);
		txtScore.setTextSize(fontSize-10);
		txtScore.getPaint().setShader(valueShader);
		
		TextView txtScoreSync = (TextView) findViewById(R.id.txtScoreSync);
		txtScoreSync.setTypeface(font);
		txtScoreSync.setTextSize(fontSize - 15);
		// Background choice 1 gets black notice text; the other choices keep the layout's colour.
		if(PreferenceUtil.getBackgroundChoice() == 1) {
			txtScoreSync.setTextColor(Color.BLACK);
		}
		
		PreferenceUtil.getInstance(getApplicationContext());
		// Hides the notice when the score is already synced, or when it is not synced and no user
		// is signed in; it stays visible only when the score is unsynced and a user is signed in.
		boolean choice = PreferenceUtil.getScoreSynced();
		if(choice == false) {
			if(!Util.isSignedIn) {
				txtScoreSync.setVisibility(View.GONE);
			}
		}
		else {
			txtScoreSync.setVisibility(View.GONE);
		}
		
		setData();
		
		Button btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setTypeface(font);
		btnReset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opened as a plain activity that returns no result; the refresh comes from
				// onResume instead.
				Intent intent = new Intent(Stats.this, ResetStatsDialog.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    setData();
	}
	
	/**
	 * Total games is derived rather than stored: for example, 7 won and 3 lost shows 10. The
	 * multiplier gets an x suffix, so 2 shows as 2x.
	 */
	private void setData() {
		txtMultiplier.setText(PreferenceUtil.getMultiplier() + "x");
		txtWon.setText(PreferenceUtil.getTotalWon() + "");
		txtLost.setText(PreferenceUtil.getTotalLost() + "");
		txtTotalGames.setText((PreferenceUtil.getTotalWon() +  PreferenceUtil.getTotalLost()) + "");
		txtScore.setText(PreferenceUtil.getScore() + "");
	}
}
