/*
 * Shows the first-launch help overlay with two buttons: one opens the detailed help screen and
 * closes the overlay, the other only closes it.
 */
package com.albelix.skingredients;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Our initial first app launch overlay
 *
 */
public class HelpOverlay extends Activity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_overlay);

		Button detailedHelpButton = (Button)findViewById(R.id.button_detailed_help);
		detailedHelpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startDetailedHelp();
				// Finishing right after starting DetailedHelp drops the overlay from the back
				// stack, so Back from the detailed help does not return to it.
				finish();
			}
		});

		Button dismissButton = (Button)findViewById(R.id.button_dismiss_help);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Used to launch the more detailed help activity
	 */
	private void startDetailedHelp(){
		Intent intent = new Intent(this, DetailedHelp.class);
		startActivity(intent);
	}
}
