package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.dalvonor.agrisolutionsapp.util.Utils;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;

/**
 * Startup screen. It prepares the database state, animates a progress bar, then opens
 * MenuSelectionActivity and closes itself.
 */
public class SplashScreenActivity extends Activity {

	private static final String TAG = SplashScreenActivity.class.getName();
	// Progress Bar
	private ProgressBar mProgress;
	private int mProgressStatus = 0;
	private Handler mHandler = new Handler();
	// Set when this screen is destroyed (Back, or a rotation that starts a new one), so its
	// progress thread stops and opens nothing.
	private volatile boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_page);

		// ** FOR HASH KEY
		Utils.showHashKey(this);

		// Progress Bar
		mProgress = (ProgressBar) findViewById(R.id.progress_bar_splash_screen);

		// Intializing the user session id to static variable for later reference
		try {
			// The return value is discarded. A failure is only logged, so the splash continues
			// either way.
			DbManager.getInstance().getUserSessionId();
		} catch (Exception e) {
			Log.e(TAG, "ERROR!!! Fetching user SESSION_ID from DB " + e);
		}
		

		// **********<Inserting notification default values to DB >************//
		try {
			// The defaults are seeded only while the notification table is empty, so existing
			// notification settings are never overwritten on later launches.
			if (DbManager.getInstance().fetchNotificationTableCount() == 0L) {
				DbManager.getInstance().insertNotificationDetails(Notifications._ID, 0, 0);
				Log.d(TAG, "Inserting default values to notification DB");
			}
		} catch (Exception e) {
			Log.e(TAG, "ERROR!!! Inserting default values to notification DB " + e);
		}

		/***-----------------------------< Splash screen progress bar>------------------***/

		new Thread(new Runnable() {
			// The loop runs off the UI thread. Progress changes are posted through mHandler, which
			// was created on the main thread with this activity, because views may only be changed
			// there.
			public void run() {
				while (mProgressStatus < 100 && !mDestroyed) {
					mProgressStatus += 1;

					// Sleeping the thread for 30 ms per step
					// so that the progressbar will be running for 3000 ms
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						// An interrupt is logged and the loop carries on, so it cannot cut the
						// splash short.
						Log.e(TAG, "ERROR InterruptedException !!!" + e);
					}

					// Update the progress bar
					mHandler.post(new Runnable() {
						public void run() {
							// Reads the field when the posted task runs, so it may show a later
							// value than the one at posting time.
							mProgress.setProgress(mProgressStatus);
						}
					});
				}

				if (mDestroyed) {
					return;
				}
				// starting the Main Activity
				//Create an intent for opening the main page activity
				Intent intent = new Intent(SplashScreenActivity.this, MenuSelectionActivity.class);
				startActivity(intent);
				// closing the Splash screen
				finish();
			}
		}).start();
		/***-----------------------------</ Splash screen progress bar>------------------***/

	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}
}
