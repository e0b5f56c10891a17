/*
 * TimedProgressDialog is a progress dialog that shows itself with a custom layout as soon as it is
 * built. It counts elapsed seconds on a background Timer. Texts appear only after setTexts has
 * looked up the views, and the counter only shows once that has happened. dismiss stops the timer.
 */
package com.albelix.skingredients.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.albelix.skingredients.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimedProgressDialog extends ProgressDialog {
	
	int time = 0;
	Context ctx = null;
	
	private Timer timer = null;	
	private TextView title = null;
	private TextView message = null;
	private TextView timerText = null;	
	private Handler tHandler = null;

	public TimedProgressDialog(Context context) {
		super(context);
		
		ctx = context;
		
		super.show();
		setContentView(R.layout.timed_progress_dialog);
		
		timer = new Timer();
		// There is no initial delay, so the first tick runs at once and the counter starts at 1.
		timer.scheduleAtFixedRate(new MyTimerTask(), 0, 1000);
		
		tHandler = new Handler();
	}

	public void setTexts(CharSequence t, CharSequence m) {
		title = (TextView) findViewById(R.id.pd_title);
		message = (TextView) findViewById(R.id.pd_message);
		timerText = (TextView) findViewById(R.id.pd_timer);
		
		title.setText(t);
		message.setText(m);
		timerText.setText(Integer.toString(time));
	}
	
	@Override
	public void dismiss() {
		if(timer != null)
			timer.cancel();
		
		super.dismiss();
	}
	
	private class MyTimerTask extends TimerTask {
		
		@Override
		public void run() {
			time++;
			
			if(timerText != null)
				tHandler.post(new Runnable() {
				
					@Override
					public void run() {
						timerText.setText(Integer.toString(time));
					}
				});
		}
	}
}
