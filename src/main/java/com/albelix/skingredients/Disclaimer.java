package com.albelix.skingredients;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Displays the disclaimer from the calling menu
 * 
 */
public class Disclaimer extends Activity {

	/* Used if we are using a custom font */
	private Typeface mTypeFace = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, then filled in with
		// setFeatureInt afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_disclaimer);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		TextView disclaimer = (TextView)findViewById(R.id.disclaimer);

		// On any failure loading the font, the disclaimer keeps the default typeface.
		try {
			mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			// use default
		}
		if (mTypeFace != null) {
			disclaimer.setTypeface(mTypeFace);
		}
	}
}
