/*
 * Shows the detailed help layout under a custom title bar. When the bundled font asset loads, it
 * is applied to the three help texts and their three headers.
 */
package com.albelix.skingredients;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the detailed help screen
 * 
 */
public class DetailedHelp extends Activity {

	/* Typeface for non android items */
	private Typeface mTypeFace = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, and its titlebar layout can
		// only be supplied after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_detailed_help);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		TextView cameraHelp = (TextView)findViewById(R.id.camera_help);
		TextView galleryHelp = (TextView)findViewById(R.id.gallery_help);
		TextView shareHelp = (TextView)findViewById(R.id.share_help);

		TextView cameraHelpHeader = (TextView)findViewById(R.id.camera_help_header);
		TextView galleryHelpHeader = (TextView)findViewById(R.id.gallery_help_header);
		TextView shareHelpHeader = (TextView)findViewById(R.id.share_help_header);

		try {
			// If the font asset is missing or cannot be read, the exception is ignored and
			// mTypeFace stays null, so every view keeps the default font.
			mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			// use default
		}
		if (mTypeFace != null) {
			cameraHelp.setTypeface(mTypeFace);
			galleryHelp.setTypeface(mTypeFace);
			shareHelp.setTypeface(mTypeFace);
			cameraHelpHeader.setTypeface(mTypeFace);
			galleryHelpHeader.setTypeface(mTypeFace);
			shareHelpHeader.setTypeface(mTypeFace);
		}
	}
}
