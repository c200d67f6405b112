package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

/**
 * This class displays the game dialog page. The game dailog displays when the player wins the game
 * or loses the game.
 * 
 */
public class LudoDialog extends Activity {

	/**
	 * The txtMessage. View to hold the game message.
	 */
	private TextView txtMessage = null;
	/**
	 * The txtSubMessage. View to hold the game sub message.
	 */
	private TextView txtSubMessage;
	/**
	 * The label for the kills reward.
	 */
	private TextView txtKillsLabel;
	/**
	 * The value of the kills reward.
	 */
	private TextView txtKillValue;
	/**
	 * The label for the jail break reward.
	 */
	private TextView txtJailBreakLabel;
	/**
	 * The value of the jail break reward.
	 */
	private TextView txtJailBreakValue;
	/**
	 * The label for the rounds reward.
	 */
	private TextView txtRoundLabel;
	/**
	 * The value of the rounds reward.
	 */
	private TextView txtRoundValue;
	/**
	 * The label for the win bonus.
	 */
	private TextView txtWinBonusLabel;
	/**
	 * The value of the win bonus.
	 */
	private TextView txtWinBonusValue;
	/**
	 * The label for the total reward.
	 */
	private TextView txtTotalLabel;
	/**
	 * The value of the total reward.
	 */
	private TextView txtTotalValue;
	/**
	 * The btnPlay. Button which if pressed will perform the 'Play again' operation in the game.
	 */
	private Button btnPlay;
	/**
	 * The btnMenu. Button which if pressed will perform the 'Main menu' operation in the game.
	 */
	private Button btnMenu;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The FEATURE_NO_TITLE request below must come before setContentView.
		super.onCreate(savedInstanceState);
		// Do not show the custom title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the content view for the activity to res/layout/ludo_dialog.xml
		setContentView(R.layout.ludo_dialog);

		// Bind the view for R.id.btnMain to btnMenu
		btnMenu = (Button) findViewById(R.id.btnMain);
		// Bind the view for R.id.btnPlay to btnPlay
		btnPlay = (Button) findViewById(R.id.btnPlay);

		/** The font file for 'Audiowide-Regular.ttf' */
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");

		// Get the intent which started this activity
		Intent intent = getIntent();

		// Prepare template for game report
		/** The game message ('You Won' or 'You Lost') */
		String message = intent.getStringExtra("message");
		/**
		 * The game sub message (Number of rounds it took to achieve the
		 * win/loss).
		 */
		String subMessage = intent.getStringExtra("subMessage");

		// get kills and rewards collected
		/** Number of kills made */
		int kills = intent.getIntExtra("kills", 0);
		/** Number of jail breaks made */
		int jailBreak = intent.getIntExtra("jailBreak", 0);
		/** Number of rounds completed */
		int rounds = intent.getIntExtra("rounds", 0);
		/** 1 if the win bonus was earned */
		int winBonus = intent.getIntExtra("winBonus", 0);

		/** The activity's play type (Single player/Multi player) */
		int playType = intent.getIntExtra("playType", 1);

		// Prepare the template for the 'You won' view

		// Bind the view for R.id.txtMessage to txtMessage
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		// Set the message to be displayed
		txtMessage.setText(message);
		// Set the local font file to the textView
		txtMessage.setTypeface(font);

		// Create a shader to color the textView
		Shader textShader = new LinearGradient(0, 0, 0, txtMessage.getPaint()
				.getTextSize(), new int[] { Color.RED, Color.YELLOW },
				new float[] { 0, 1 }, Shader.TileMode.MIRROR);
		// Set the shader to the paint
		txtMessage.getPaint().setShader(textShader);

		// Bind the view for R.id.txtSubMessage to txtSubMessage
		txtSubMessage = (TextView) findViewById(R.id.txtSubMessage);
		// set the sub message to the number of rounds taken to achieve the win
		txtSubMessage.setText(subMessage);
		// Set the local font file to the textView
		txtSubMessage.setTypeface(font);
		// Create a shader to color the textView
		Shader textShaderSubMessage = new LinearGradient(0, 0, 0,
				txtSubMessage.getPaint().getTextSize(), new int[] { Color.RED,
						Color.YELLOW }, new float[] { 0, 1 },
				Shader.TileMode.MIRROR);
		// Set the shader to the paint
		txtSubMessage.getPaint().setShader(textShaderSubMessage);

		// show kills and rewards
		// bind text views
		txtKillsLabel = (TextView) findViewById(R.id.txtKillsLabel);
		// All reward views are bound for both play types, so the else branch can hide them without
		// null checks.
		txtKillValue = (TextView) findViewById(R.id.txtKillsValue);
		txtJailBreakLabel = (TextView) findViewById(R.id.txtJailBreakLabel);
		txtJailBreakValue = (TextView) findViewById(R.id.txtJailBreakValue);
		txtRoundLabel = (TextView) findViewById(R.id.txtRoundLabel);
		txtRoundValue = (TextView) findViewById(R.id.txtRoundValue);
		txtWinBonusLabel = (TextView) findViewById(R.id.txtWinBonusLabel);
		txtWinBonusValue = (TextView) findViewById(R.id.txtWinBonusValue);
		txtTotalLabel = (TextView) findViewById(R.id.txtTotalLabel);
		txtTotalValue = (TextView) findViewById(R.id.txtTotalValue);

		// if single player
		if (playType == 1) {
			// kills label
			txtKillsLabel.setVisibility(View.VISIBLE);
			// set font
			txtKillsLabel.setTypeface(font);
			// set gradiant shader
			Shader txtKillsLabelShader = new LinearGradient(0, 0, 0,
					txtKillsLabel.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader to label
			txtKillsLabel.getPaint().setShader(txtKillsLabelShader);
			// kills value
			txtKillValue.setVisibility(View.VISIBLE);
			// add text
			txtKillValue.setText(kills + "x" + Util.SCORE_KILL);
			// set font
			txtKillValue.setTypeface(font);
			// set gradiant shader
			Shader txtKillValueShader = new LinearGradient(0, 0, 0,
					txtKillValue.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader to label
			txtKillValue.getPaint().setShader(txtKillValueShader);
			// jail break label
			txtJailBreakLabel.setVisibility(View.VISIBLE);
			// set font
			txtJailBreakLabel.setTypeface(font);
			// Each view gets its own shader sized to its own text size. The gradient spans exactly
			// one line height and is then mirrored.
			Shader txtJailBreakLabelShader = new LinearGradient(0, 0, 0,
					txtJailBreakLabel.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader to label
			txtJailBreakLabel.getPaint().setShader(txtJailBreakLabelShader);
			// jailbreak value
			txtJailBreakValue.setVisibility(View.VISIBLE);
			// add text
			txtJailBreakValue.setText(jailBreak + " x "
					+ Util.SCORE_OUT_OF_HOME);
			// set font
			txtJailBreakValue.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtJailbreakValueShader = new LinearGradient(0, 0, 0,
					txtJailBreakValue.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader to label
			txtJailBreakValue.getPaint().setShader(txtJailbreakValueShader);
			// rounds label
			txtRoundLabel.setVisibility(View.VISIBLE);
			// set typeface
			txtRoundLabel.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtRoundLabelShader = new LinearGradient(0, 0, 0,
					txtRoundLabel.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtRoundLabel.getPaint().setShader(txtRoundLabelShader);
			// set round value
			txtRoundValue.setVisibility(View.VISIBLE);
			// set text
			txtRoundValue.setText(rounds + " x " + Util.SCORE_COMPLETE_TRIP);
			// set typeface
			txtRoundValue.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtRoundValueShader = new LinearGradient(0, 0, 0,
					txtRoundValue.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtRoundValue.getPaint().setShader(txtRoundValueShader);
			// winbonus label
			txtWinBonusLabel.setVisibility(View.VISIBLE);
			// set font
			txtWinBonusLabel.setTypeface(font);
			// set shader background
			Shader txtWinBonusLabelShader = new LinearGradient(0, 0, 0,
					txtWinBonusLabel.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtWinBonusLabel.getPaint().setShader(txtWinBonusLabelShader);
			// set winbonus value
			txtWinBonusValue.setVisibility(View.VISIBLE);
			// set text
			txtWinBonusValue.setText(winBonus == 1 ? ""
					+ (Util.SCORE_WIN_BONUS * winBonus) : 0 + "");
			// set typeface
			txtWinBonusValue.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtWinBonusValueShader = new LinearGradient(0, 0, 0,
					txtWinBonusValue.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtWinBonusValue.getPaint().setShader(txtWinBonusValueShader);
			// total label
			txtTotalLabel.setVisibility(View.VISIBLE);
			// set typeface
			txtTotalLabel.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtTotalLabelShader = new LinearGradient(0, 0, 0,
					txtTotalLabel.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtTotalLabel.getPaint().setShader(txtTotalLabelShader);
			// total value
			long total = (winBonus == 1 ? Util.SCORE_WIN_BONUS * winBonus : 0)
					+ (Util.SCORE_KILL * kills) + (Util.SCORE_COMPLETE_TRIP * rounds)
					+ (Util.SCORE_OUT_OF_HOME * jailBreak);
			// set visiblity
			txtTotalValue.setVisibility(View.VISIBLE);
			// set value
			txtTotalValue.setText(total + "");
			// set typeface
			txtTotalValue.setTypeface(font);
			// Same gradient as the label, built from this view's text size.
			Shader txtTotalValueShader = new LinearGradient(0, 0, 0,
					txtTotalValue.getPaint().getTextSize(), new int[] {
							Color.RED, Color.YELLOW }, new float[] { 0, 1 },
					Shader.TileMode.MIRROR);
			// set shader
			txtTotalValue.getPaint().setShader(txtTotalValueShader);
			
			//add score to overall score, once: a re-created dialog has a saved state
			if (savedInstanceState == null) {
				Ludo.newScore += total;
				// The total is added both to the in-memory Ludo.newScore and to the saved score,
				// for playType 1. Example: 3 kills, 2 rounds, 1 jail break and a win give
				// 1000 + 300 + 500 + 50 = 1850.
				PreferenceUtil.saveScore(PreferenceUtil.getScore() + total);
			}
		} else {
			// Multi player shows no rewards and adds nothing to the score. Only the message and
			// sub message stay visible.
			txtKillsLabel.setVisibility(View.GONE);
			txtKillValue.setVisibility(View.GONE);
			txtJailBreakLabel.setVisibility(View.GONE);
			txtJailBreakValue.setVisibility(View.GONE);
			txtRoundLabel.setVisibility(View.GONE);
			txtRoundValue.setVisibility(View.GONE);
			txtWinBonusLabel.setVisibility(View.GONE);
			txtWinBonusValue.setVisibility(View.GONE);
			txtTotalLabel.setVisibility(View.GONE);
			txtTotalValue.setVisibility(View.GONE);
		}

		// Set the button event listensers

		/** Performs the 'Main Menu' operation */
		View.OnClickListener btnMenuClicked = new View.OnClickListener() {
			// Runs when the 'menu' button has been clicked
			public void onClick(View v) {
				// Extra "result" 0 tells the caller to return to the main menu.
				Intent data = new Intent();
				data.putExtra("result", 0);

				// Both buttons return RESULT_OK. The caller tells them apart only by the "result"
				// extra.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		};
		// Set the 'Main menu' listener to btnMenu
		btnMenu.setOnClickListener(btnMenuClicked);

		/** Performs the 'Play Again' operation */
		View.OnClickListener btnPlayClicked = new View.OnClickListener() {
			// Runs when the 'play' button has been clicked
			public void onClick(View v) {
				// Extra "result" 1 tells the caller to start a new game.
				Intent data = new Intent();
				data.putExtra("result", 1);

				// RESULT_OK together with result 1 means play again.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		};
		// Set the 'Play Again' listener to btnPlay
		btnPlay.setOnClickListener(btnPlayClicked);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// nullify the back key operation for this context
	}
}
