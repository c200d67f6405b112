package com.calridex.android.ludolite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

/**
 * This class displays the 'About' page. The 'About' page contains information about the developer
 * and the game version.
 * 
 */
public class About extends Activity {

	/**
	 * The fontSize variable. Defines the size of the font.
	 */
	private final int fontSize = 40;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView and the view lookups below, as the Activity base class
		// requires.
		super.onCreate(savedInstanceState);
		// Set the content to the layout as given by res/layout/about.xml
		setContentView(R.layout.about);

		// Set the background image
		Util.setBackground(this, findViewById(R.id.aboutBackground));

		/** The font file for 'Audiowide-Regular.ttf' */
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Audiowide-Regular.ttf");

		// Sets the view for R.id.txtVersion
		final TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		// Sets the view for R.id.txtDeveloped
		final TextView txtDeveloped = (TextView) findViewById(R.id.txtDeveloped);
		// Sets the view for R.id.txtWebsiteLink
		final TextView txtWebsiteLink = (TextView) findViewById(R.id.txtWebsiteLink);
		
		// Background choices 2 and 3 get white body text. The heading keeps its gradient shader,
		// so it is left out here.
		if(PreferenceUtil.getBackgroundChoice() == 2 || PreferenceUtil.getBackgroundChoice() == 3) {
			txtVersion.setTextColor(Color.WHITE);
			txtDeveloped.setTextColor(Color.WHITE);
			txtWebsiteLink.setTextColor(Color.WHITE);
		}

		// Sets the view for R.id.txtTitle
		final TextView txtHeading = (TextView) findViewById(R.id.txtTitle);
		// Set the local font file to the text view
		txtHeading.setTypeface(font);
		// Set the size of the font
		txtHeading.setTextSize(fontSize);

		// Create a new shader of TileMode MIRROR
		Shader textShader = new LinearGradient(0, 0, 0, txtHeading.getPaint()
				.getTextSize(), new int[] { Color.RED, Color.YELLOW },
				null, Shader.TileMode.MIRROR);
		// Set the shader to the textView
		txtHeading.getPaint().setShader(textShader);

		// Sets the textView to R.id.txtVersion
		final TextView txtBuild = (TextView) findViewById(R.id.txtVersion);
		// Set the size of the font
		txtBuild.setTextSize(15);
		// Create a string and append the version information
		String versionLabel = "Version : ";
		// Add the informatio to versionLabel
		versionLabel += getVersionName(About.this, About.class);
		// Send the txtBuild to be rendered
		txtBuild.setText(versionLabel);

		
		//set company Logo as an image button
		ImageView imgLogo = (ImageView) findViewById(R.id.imgCompanyLogo);
		//set event listener
		imgLogo.setOnClickListener(new View.OnClickListener() {
			//when company logo is pressed
            @Override
            public void onClick(View v) {
            	//link to the developer website
            	Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.studio.example"));
            	//start intent
            	startActivity(browserIntent);
            }
        });
		
		//get text view for website link
		TextView txtForumLink = (TextView) findViewById(R.id.txtWebsiteLink);
		//make text clickable
		txtForumLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		//set face book follow button as an image button
		ImageView imgFB = (ImageView) findViewById(R.id.imgFollowFB);
		//set event listener
		imgFB.setOnClickListener(new View.OnClickListener() {
			//when image button is clicked
            @Override
            public void onClick(View v) {
            	//link to page
            	Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/examplestudio"));
            	//start intent
            	startActivity(browserIntent);
            }
        });
		
		//set twitter follow button as an image button
		ImageView imgTwitter = (ImageView) findViewById(R.id.imgFollowTwitter);
		//set event listener
		imgTwitter.setOnClickListener(new View.OnClickListener() {
			//when image button is clicked
            @Override
            public void onClick(View v) {
            	//link to page
            	Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.twitter.com/examplestudio"));
            	//start intent
            	startActivity(browserIntent);
            }
        });
	}

	/**
	 * Retrieves the version name of the application by retrieving the version
	 * name from the AndroidManifest.xml. called from onCreate()
	 * 
	 * @param context
	 * @param cls
	 * @return returns version name
	 */
	public static String getVersionName(Context context, Class cls) {
		// Builds a ComponentName only to resolve the package name of the given class. Flag 0 asks
		// for no extra package details.
		try {
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			// This is the versionName set in the manifest. It may be null if none is declared.
			return pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null if the package manager does not know the package. The caller appends
			// the result to the label as it is.
			return null;
		}
	}
}
