/*
 * Shows a yes-or-no prompt styled with the Audiowide font and a red-to-yellow gradient, then
 * closes itself with a result code for the activity that started it: RESULT_OK for yes,
 * RESULT_CANCELED for no or the back key.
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

public class SignOutDialog extends Activity {
	
	private Button btnYes, btnNo;
	private TextView txtMessage = null;
	private TextView txtSubMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_out_dialog);
		btnYes = (Button) findViewById(R.id.btnYes);
		btnNo = (Button) findViewById(R.id.btnNo);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setTypeface(font);
		Shader messageShader = new LinearGradient(0, 0, 0, txtMessage
				.getPaint().getTextSize(), new int[] { Color.RED,
				Color.YELLOW }, new float[] { 0, 1 }, TileMode.MIRROR);
		txtMessage.getPaint().setShader(messageShader);
		
		txtSubMessage = (TextView) findViewById(R.id.txtSubMessage);
		txtSubMessage.setTypeface(font);
		// No text size is set here, so the gradient height follows whatever size the layout gives
		// this view.
		Shader subMessageShader = new LinearGradient(0, 0, 0, txtSubMessage.getPaint().getTextSize(), new int[]{Color.RED,Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
		txtSubMessage.getPaint().setShader(subMessageShader);
		
		btnYes.setTypeface(font);
		btnNo.setTypeface(font);
		
		btnYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		btnNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
