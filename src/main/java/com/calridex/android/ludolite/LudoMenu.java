/*
 * Main menu activity of the game: it styles the heading and buttons with one asset font, wires
 * each button to another screen, and keeps the sign-in and sign-out controls in step with the
 * Google Play Games connection held by BaseGameActivity. Sign-in state flows one way, from
 * isSignedIn() through updateSignInUI() into the views and the static Util.isSignedIn flag; that
 * method runs at start, after each sign-in attempt and after a confirmed sign-out. Child screens
 * report back through onActivityResult, where two request codes decide whether the menu closes or
 * signs out. The layout must be set before initUI, since every lookup there uses findViewById.
 */
package com.calridex.android.ludolite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.calridex.android.ludolite.util.Util;

public class LudoMenu extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	
	private int playType = 1; // 1 for play with phone
	// 2 for multiplayer
	
	private final int fontSize = 20;

	/**
	 * Shared by the Settings button and the back-key exit dialog, so a RESULT_OK from either
	 * screen finishes this menu.
	 */
	private final int EXIT_REQUEST_CODE = 123;
	/**
	 * Marks results from the sign-out confirmation screen; only RESULT_OK leads to signOut().
	 */
	private final int SIGN_OUT_REQUEST_CODE = 222;
	
	Button btnSignOut;
	View  btnSignIn;
	
	int explorerCounter;
	Button increment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableDebugLog(true, "MyActivity");		
		super.onCreate(savedInstanceState);
        
		// A limit of zero stops the game helper from connecting on its own, so sign-in is expected
		// to start from the sign-in button.
		getGameHelper().setMaxAutoSignInAttempts(0);
		// Adds onConnected and onConnectionSuspended below as listeners on the helper's client, so
		// their toasts appear alongside the helper's own handling.
		getApiClient().registerConnectionCallbacks(this);
		
		setContentView(R.layout.ludo_main_menu);
		Util.setBackground(LudoMenu.this, 
			findViewById(R.id.ludoMenuBackground));
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		initUI();
	}

	
	
	public void initUI() {
		
		// Runs before the button fields are assigned, which works because it looks its views up by
		// id itself.
		updateSignInUI();

		Typeface font = Typeface.createFromAsset(this.getAssets(), "Audiowide-Regular.ttf");
		
		TextView txtHeading = (TextView) findViewById(R.id.txtHeading);
		
		// Apply the font to the TextView.
		txtHeading.setTypeface(font);
		txtHeading.setTextSize(40);
		
		// The gradient runs vertically from y=0 to the text size in pixels, read after
		// setTextSize(40) so the span matches the enlarged heading; null positions spread red and
		// yellow evenly, and MIRROR reflects the pattern for glyph parts past that height.
		Shader textShader = new LinearGradient(0, 0, 0, txtHeading.getPaint().getTextSize(), new int[]{Color.RED,Color.YELLOW}, null, TileMode.MIRROR);
		txtHeading.getPaint().setShader(textShader);

		btnSignIn = findViewById(R.id.sign_in_button);
		
		btnSignOut = (Button) findViewById(R.id.sign_out_button);
		btnSignOut.setTypeface(font);
		btnSignOut.setTextSize(fontSize);
		
		Button btnPlayWithPhone = (Button) findViewById(R.id.btnPlayWithPhone);
		btnPlayWithPhone.setTypeface(font);
		btnPlayWithPhone.setTextSize(fontSize);
		
		Button btnMultiplayer = (Button) findViewById(R.id.btnMultiplayer);
		btnMultiplayer.setTypeface(font);
		btnMultiplayer.setTextSize(fontSize);
		
		Button btnStats = (Button) findViewById(R.id.btnStats);
		btnStats.setTypeface(font);
		btnStats.setTextSize(fontSize);
		
		Button btnAchievements = (Button) findViewById(R.id.btnAchievements);
		btnAchievements.setTypeface(font);
		btnAchievements.setTextSize(fontSize);
		
		Button btnLeaderboard = (Button) findViewById(R.id.btnLeaderboard);
		btnLeaderboard.setTypeface(font);
		btnLeaderboard.setTextSize(fontSize);
		
		Button btnHelp = (Button) findViewById(R.id.btnHelp);
		btnHelp.setTypeface(font);
		btnHelp.setTextSize(fontSize);
		
		Button btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnFeedback.setTypeface(font);
		btnFeedback.setTextSize(fontSize);
		
		Button btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setTypeface(font);
		btnExit.setTextSize(fontSize);
		
		Button btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setTypeface(font);
		btnAbout.setTextSize(fontSize);

		btnPlayWithPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), PickColor.class);
				// The field is set before each launch, so the extra always matches the button
				// pressed; PickColor chooses its layout from this value.
				playType = 1;
				i.putExtra("playType", playType);
				startActivity(i);
			}
		});

		btnMultiplayer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), PickColor.class);
				playType = 2;
				i.putExtra("playType", playType);
				startActivity(i);
			}
		});
		
		btnStats.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						Stats.class);

				startActivity(intent);
			}
		});
		
		btnAchievements.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSignedIn()) {
					// Request code 5000 is not one of the two codes handled in onActivityResult,
					// so its result only reaches the base class.
					startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5000);
					
				} else {
					
					showAlert("Achievements not available!You must Sign-in first.");
				}
				
			}
		});
		
		btnLeaderboard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSignedIn()) {
					// The leaderboard id comes from a string resource, and the same request code
					// 5000 is reused.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_score)), 5000);
				} else {
					showAlert("Leaderboard not available, please sign-in first.");
				}
				
			}
		});
		
		btnAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), About.class);
				startActivity(intent);
			}
		});
		
		btnHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Help.class);
				startActivity(intent);
			}
		});
		
		btnFeedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SEND with the message/rfc822 type limits the chooser to mail apps; when
				// none is installed startActivity throws and the toast is shown instead.
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Ludo");
				sendIntent.setType("message/rfc822");
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(LudoMenu.this, "No email app found!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The layout's button is relabelled here and opens Settings; because it reuses
		// EXIT_REQUEST_CODE, Settings closes the menu by returning RESULT_OK.
		btnExit.setText("Settings");
		btnExit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LudoMenu.this, Settings.class);
				startActivityForResult(intent, EXIT_REQUEST_CODE);
				
			}
		});
		
		btnSignIn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Start the sign in flow
			        beginUserInitiatedSignIn();
					// Sign-in completes asynchronously, so this refresh may still show the
					// signed-out state; onSignInSucceeded or onSignInFailed refreshes again when
					// the attempt ends.
					updateSignInUI();
				
			}
		});
		
		btnSignOut.setText("Sign Out");
		btnSignOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(LudoMenu.this, SignOutDialog.class);
				// Sign-out only happens after the confirmation screen answers RESULT_OK.
				startActivityForResult(intent, SIGN_OUT_REQUEST_CODE);
				
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Calling the base first lets BaseGameActivity pass results on to its game helper, which
	    // needs them to finish sign-in.
	    super.onActivityResult(requestCode, resultCode, data);
	    // Canceled results leave the menu as it is, whatever the request code.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	        case EXIT_REQUEST_CODE:
	            finish();
	            break;
	        case SIGN_OUT_REQUEST_CODE:
	        	signOut();
	        	// Refreshing after signOut() brings the sign-in bar back and sets Util.isSignedIn
	        	// to false.
	        	updateSignInUI();
	        	break;
	        }
	    }
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The background is reapplied only when the shared flag is set; clearing it afterwards
		// keeps later resumes from redoing the work.
		if (Util.backgroundChanged) {
			Util.setBackground(LudoMenu.this, 
				findViewById(R.id.ludoMenuBackground));
			Util.backgroundChanged = false;
		}
	}

	

	@Override
	public void onSignInFailed() {
		updateSignInUI();	
	}



	@Override
	public void onSignInSucceeded() {
		updateSignInUI();
		
	}



	
	/**
	 * Shows the sign-in bar and the sign-out button as opposites and copies the state into the
	 * static Util.isSignedIn, so code without the API client can read it.
	 */
	public void updateSignInUI() {
	       if (isSignedIn()) {
	            findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
	            findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
	            Util.isSignedIn = true;
	        } else {
	            findViewById(R.id.sign_in_bar).setVisibility(View.VISIBLE);
	            findViewById(R.id.sign_out_button).setVisibility(View.GONE);
	            Util.isSignedIn = false;
	        }
		
	}
	
	
	@Override
    public void onBackPressed() {
           // Back does not close the menu directly; ExitDialog must answer RESULT_OK, which is
           // handled under the shared exit code.
           Intent intent = new Intent(this, ExitDialog.class);
           startActivityForResult(intent, EXIT_REQUEST_CODE);
    }



	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Toast.makeText(this, "Connection Failed!", Toast.LENGTH_LONG).show();
	}



	@Override
	public void onConnected(Bundle connectionHint) {
		Toast.makeText(this, "Connected.", Toast.LENGTH_LONG).show();
	}



	@Override
	public void onConnectionSuspended(int cause) {
		Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_LONG).show();
		
	}

}
