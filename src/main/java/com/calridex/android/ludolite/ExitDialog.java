package com.calridex.android.ludolite;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * This class displays the exit dialog. It asks the player to confirm quitting and returns the
 * choice as the activity result.
 * 
 */
public class ExitDialog extends Activity {

	/**
	 * The txtMessage. View to hold the Quit message.
	 */
	private TextView txtMessage = null;

	/**
	 * The sub message to prompt the player to go to the main menu.
	 */
	private TextView txtSubMessage;
	/**
	 * The btnYes. Button which if pressed will perform the action the user has selected.
	 */
	private Button btnYes;

	/**
	 * The btnNo. Button which if pressed will perform the action the user has selected.
	 */
	private Button btnNo;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The FEATURE_NO_TITLE request below must come before setContentView, or the window
		// feature call throws.
		super.onCreate(savedInstanceState);
		// Do not show the customTitle
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the content view for the activity to res/layout/quit_game_dialog.xml
		setContentView(R.layout.quit_game_dialog);

		// Bind the view for R.id.btnYes to btnYes
		btnYes = (Button) findViewById(R.id.btnYes);
		// Bind the view for R.id.btnNo to btnNo
		btnNo = (Button) findViewById(R.id.btnNo);

		/** The font file for 'Audiowide-Regular.ttf' */
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");
		// Bind the textView with the R.id.txtMessage
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		// Set the local font file to the textView
		txtMessage.setTypeface(font);
		// Create a shader to color the textView
		Shader textShader = new LinearGradient(0, 0, 0, txtMessage.getPaint()
				.getTextSize(), new int[] { Color.RED, Color.YELLOW },
				new float[] { 0, 1 }, Shader.TileMode.MIRROR);
		// Set the shader to the paint
		txtMessage.getPaint().setShader(textShader);

		// Bind the sub message view to R.id.txtSubMessage
		txtSubMessage = (TextView) findViewById(R.id.txtSubMessage);
		// Set the local font file to the textView
		txtSubMessage.setTypeface(font);
		// Create a shader to color the textView
		Shader textShaderSubMessage = new LinearGradient(0, 0, 0,
				txtSubMessage.getPaint().getTextSize(), new int[] { Color.RED,
						Color.YELLOW }, new float[] { 0, 1 },
				Shader.TileMode.MIRROR);
		// Set the shader to the paint
		txtSubMessage.getPaint().setShader(textShaderSubMessage);

		// Set the local font file to the buttons
		btnYes.setTypeface(font);
		// The buttons get the custom font only. No gradient shader is applied, so they keep the
		// layout's text colour.
		btnNo.setTypeface(font);

		/** Performs the 'Yes' operation */
		View.OnClickListener btnYesClicked = new View.OnClickListener() {
			// If the yes button has been pressed
			public void onClick(View v) {
				// RESULT_OK means the player confirmed quitting. The caller reads this code in its
				// onActivityResult.
				setResult(Activity.RESULT_OK);
				finish();
			}
		};
		// Set the click event listener for btnYes
		btnYes.setOnClickListener(btnYesClicked);

		/** Performs the 'No' operation */
		View.OnClickListener btnNoClicked = new View.OnClickListener() {
			// If the 'No' button has been pressed
			public void onClick(View v) {
				// RESULT_CANCELED means stay in the game. Back gives the same code, so the caller
				// sees only two outcomes.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		};
		// Set the click event listener for btnNo
		btnNo.setOnClickListener(btnNoClicked);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// treat back as 'No'
		setResult(Activity.RESULT_CANCELED);
		// Without an explicit setResult, the default result would still be RESULT_CANCELED.
		// Setting it here keeps Back and 'No' equal on purpose.
		finish();

	}
}
