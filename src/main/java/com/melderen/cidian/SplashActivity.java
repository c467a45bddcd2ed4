/*
 * Shows a splash layout for a fixed countdown, then opens MainActivity, first letting MyApp show
 * an app-open ad when the application is of that class.
 */
package com.melderen.cidian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.melderen.cidiancn.R;

public class SplashActivity extends Activity {

   // The number of seconds to wait before starting the main activity. 
   private static final long COUNTER_TIME = 3;
   
   // The countdown timer.
   private CountDownTimer countDownTimer;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_splash);
	   createTimer(COUNTER_TIME);
   }
   
   private void createTimer(long seconds) {
	   // The total and the interval are in milliseconds, so 3 seconds becomes 3000 ms with
	   // one-second ticks that do nothing.
	   countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
		   @Override
		   public void onTick(long millisUntilFinished) {
		   }
   
		   @Override
		   public void onFinish() {
			// Show the app open ad (if available) before starting the main activity.
			Application application = getApplication();
			// Without MyApp there is no ad to show, so the main screen opens at once.
			if(!(application instanceof MyApp)) {
				startMainActivity();
				return;
			}

			((MyApp) application).showAdIfAvailable(SplashActivity.this, new MyApp.OnShowAdCompleteListener() {
				@Override
				public void onShowAdComplete() {
					startMainActivity();
				}
			});
		   }
	   }.start();
   }
   
   public void startMainActivity() {
	   Intent i = new Intent(this, MainActivity.class);
	   i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   startActivity(i);
   }
   
   @Override
   protected void onDestroy() {
	   // Cancelling keeps a pending onFinish from opening MainActivity after the splash has been
	   // destroyed.
	   countDownTimer.cancel();
	   super.onDestroy();
   }
}
