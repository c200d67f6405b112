/*
 * Pause screen, shown as a titleless activity, that tells its caller what to do next through the
 * activity result. The menu and play buttons return RESULT_OK with an int extra named result, 0
 * and 1 respectively. The resume button and the back key both return RESULT_CANCELED with no data,
 * so a caller can treat a cancel as carrying on. The heading texts get the asset font and a
 * red-to-yellow vertical gradient.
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PauseDialog extends Activity {

	private TextView txtMessage=null;
	private TextView txtSubMessage;

	private Button btnMenu;
	private Button btnPlay;
	private Button btnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.pause_game_dialog);

		btnMenu = (Button) findViewById(R.id.btnMain);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnResume = (Button) findViewById(R.id.btnResume);

		Typeface font = Typeface.createFromAsset(this.getAssets(), "Audiowide-Regular.ttf");
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setTypeface(font);
		
		// The gradient height is the layout's text size in pixels, with explicit stops at 0 and 1;
		// MIRROR reflects it on taller lines.
		Shader textShader = new LinearGradient(0, 0, 0, txtMessage.getPaint().getTextSize(),
				new int[]{Color.RED,Color.YELLOW}, new float[]{0,1},
				TileMode.MIRROR);
     txtMessage.getPaint().setShader(textShader);

     txtSubMessage = (TextView) findViewById(R.id.txtSubMessage);
		txtSubMessage.setTypeface(font);
		
		Shader subMessageShader = new LinearGradient(0, 0, 0, txtSubMessage.getPaint().getTextSize(),
				new int[]{Color.RED,Color.YELLOW}, new float[]{0,1},
				TileMode.MIRROR);
     txtSubMessage.getPaint().setShader(subMessageShader);

     btnMenu.setTypeface(font);
     btnPlay.setTypeface(font);
     btnResume.setTypeface(font);
     
     
     btnMenu.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			data.putExtra("result", 0);
			setResult(RESULT_OK, data);
			finish();
		}
	});

		btnPlay.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			data.putExtra("result", 1);
			setResult(RESULT_OK, data);
			finish();
		}
	});

	btnResume.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	});

	}

	@Override
    public void onBackPressed() {
    	// Back is overridden to return the same result as the resume button.
    	setResult(RESULT_CANCELED);
    	finish();
    	
    }	
	
}
