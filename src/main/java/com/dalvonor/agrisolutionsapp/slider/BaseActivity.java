/*
 * Base activity with a sliding side menu and a custom action bar that shows a heading and a
 * notification badge. onCreate builds the menu fragment, configures the sliding menu and finds the
 * action bar views. onResume registers a broadcast receiver and syncs the badge with the pending
 * count from DbManager, and onPause unregisters it. While it is registered, each matching
 * broadcast posts a badge refresh to the UI thread through the shared handler. The helper methods
 * at the end read, check for and delete one serialized NotificationData file in the app's files
 * directory.
 */
package com.dalvonor.agrisolutionsapp.slider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.fragment.MenuListFragment;
import com.dalvonor.agrisolutionsapp.holder.NotificationData;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class BaseActivity extends SlidingFragmentActivity{
	protected ListFragment mFrag;
	private static final String TAG = BaseActivity.class.getName();
	private int mTitleRes;
	private ActionBar actionBar;
	private TextView menu_heading;
	private ImageView menuSelectionIcon;
	private NotificationReceiver mReceiver;
	private String broadCastMsg = null;
	private BadgeView badgeView;
	private LinearLayout menu_icon_with_notification_image;
	private Handler handler = new Handler();
	/**
	 * Static reference replaced by each instance's onCreate; getInstace returns it, and it is null
	 * until some instance has run onCreate.
	 */
	private static BaseActivity ins;
	
	/**
	 * Subclasses pass a string resource id used for the window title and the action bar heading;
	 * the no-argument constructor leaves mTitleRes at 0.
	 */
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}
	
	public BaseActivity(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ins = this;
		setTitle(mTitleRes);
		setBehindContentView(R.layout.menu_frame);
		// On first creation a new MenuListFragment goes into the behind frame; after recreation
		// the fragment manager has already restored it, so it is looked up instead of adding a
		// second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new MenuListFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// Full-screen touch mode lets a swipe anywhere on the content open the menu; the shadow,
		// offset and fade calls only change how the sliding layer is drawn.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_HOME
				| com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_action_bar);
		// These views live in custom_action_bar, so the lookups must come after setCustomView.
		menuSelectionIcon = (ImageView) findViewById(R.id.menu_icon);
		menu_heading = (TextView) findViewById(R.id.menu_heading);

		menu_heading.setText(mTitleRes);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		setMyActionBar(getSupportActionBar());
		menu_icon_with_notification_image = (LinearLayout) findViewById(R.id.menu_icon_with_notification_image);
		
		menuSelectionIcon.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v)
					{toggle();}
				});

	}

	/**
	 * The receiver is registered here and unregistered in onPause, so broadcasts only update the
	 * badge while the activity is in the foreground; the stored count is read here because
	 * broadcasts sent while paused are not received.
	 */
	protected void onResume(){
		Log.d(TAG,"################# BaseActivity onResume() ##################");
		IntentFilter intentFilter = new IntentFilter("com.agrisolutions.android.intent.action.TEST");
		mReceiver = new NotificationReceiver(handler);
		registerReceiver(mReceiver, intentFilter);

		// A positive count goes through updateTheBadgeView, which reads the count from DbManager a
		// second time; zero only hides the badge container.
		if(DbManager.getInstance().getPendingNotificationCount() > 0 ){
			updateTheBadgeView(DbManager.getInstance().getPendingNotificationCount());
		}else{
			menu_icon_with_notification_image.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	/**
	 * @return the actionBar
	 */
	public ActionBar getMyActionBar() {
		return actionBar;
	}

	/**
	 * @param actionBar the actionBar to set
	 */
	public void setMyActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * Changes mTitleRes and the heading text but not the window title set in onCreate;
	 * menu_heading is assigned in onCreate, so this needs onCreate to have run.
	 */
	public void setHeadingText(int titleFromFragment) {
		mTitleRes = titleFromFragment;
		menu_heading.setText(mTitleRes);
		
	}

	public static BaseActivity getInstace(){
		return ins;
	}
	
	/**
	 * Inner class, so it can reach the enclosing activity's state; onReceive already runs on the
	 * main thread for a receiver registered this way, and handler.post only defers the badge
	 * update to a later UI message.
	 */
	public class NotificationReceiver extends BroadcastReceiver {
		private final Handler handler; // Handler used to execute code on the
		// UI thread

		public NotificationReceiver(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.agrisolutions.android.intent.action.TEST")) {
				broadCastMsg = intent.getStringExtra("notification_count");
				Log.i(TAG, "In NotificationReceiver ### Pending Notification count from DB #### "+DbManager.getInstance().getPendingNotificationCount());
				// The count is read again inside the Runnable, so the badge shows the value at run
				// time; casting context to BaseActivity holds because this activity registered the
				// receiver in onResume.
				handler.post(new Runnable() {

					public void run() {
						((BaseActivity)context).updateTheBadgeView(DbManager.getInstance().getPendingNotificationCount());
					}
				});

			}
		}
	}

	/**
	 * Update notification count on top bar
	 *
	 * @param count
	 */
	private void updateTheBadgeView(int count) {

		// An existing badge gets the new count and is shown again after a count of zero hid it.
		// A new badge is created on first use and made visible with toggle.
		if(count > 0){
			if (UtilValidate.isNotNull(badgeView)) {
				badgeView.setText(String.valueOf(count));
				badgeView.show();
			}else{
				badgeView = new BadgeView(this, menu_icon_with_notification_image);
				badgeView.setText(String.valueOf(count));
				badgeView.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
				badgeView.toggle(true);
			}
			// The container is made visible for any positive count, since onResume or an earlier
			// zero count may have hidden it; a count of 3 shows the text "3".
			menu_icon_with_notification_image.setVisibility(View.VISIBLE);	
		}else{
			// Hides the badge only when one exists and is showing, then hides the container either
			// way; the BadgeView object is kept for reuse when the count rises again.
			if(UtilValidate.isNotNull(badgeView) && badgeView.isShown()){
				badgeView.hide();	
			}
			menu_icon_with_notification_image.setVisibility(View.INVISIBLE);
		}


	}

	/**
	 * Reads one NotificationData object back from notifications.ser in the app's files directory;
	 * throws FileNotFoundException when the file is absent, so callers can check isFileExist
	 * first, and throws ClassNotFoundException or ClassCastException if the stored object is not a
	 * NotificationData.
	 */
	public NotificationData readFile() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException
	{
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(getFilesDir()+"/notifications.ser")));
		NotificationData notificationData;
		// The finally block closes the stream even when readObject throws.
		try {
			notificationData = (NotificationData) ois.readObject();
		} finally {
			ois.close();
		}

		return notificationData;
	}
	
	/**
	 * Uses the same path as readFile and deleteFile, so a true result means readFile will find the
	 * file at that moment.
	 */
	public boolean isFileExist(){
		
		File myFile = new File(getFilesDir()+"/notifications.ser");
		return myFile.exists();
		
	}
	
	/**
	 * Removes notifications.ser only when it exists; once it is deleted, isFileExist returns false
	 * and readFile throws FileNotFoundException.
	 */
	public void deleteFile(){
		File myFile = new File(getFilesDir()+"/notifications.ser");
		if(myFile.exists()){
			myFile.delete();
		}
	}
}
