/*
 * Backs the settings screen. It shows the current user's name from DbManager and opens a separate
 * activity for each of four tapped rows. On every resume it asks NotificationManager for all
 * notifications, handing over the inner callback. That callback records the list size in
 * DbManager, broadcasts the pending count and shows it in a badge. Separate helpers write, read,
 * check and delete a serialized notification list in notifications.ser in the app's files
 * directory.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.AboutAgriSolutionActivity;
import com.dalvonor.agrisolutionsapp.AgriSolutionsApp;
import com.dalvonor.agrisolutionsapp.NotificationsActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.TermsAndConditionsActivity;
import com.dalvonor.agrisolutionsapp.UserProfileActivity;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.NotificationData;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.NotificationManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SettingsPageFragment extends Fragment {
	
	/**
	 * getName gives the fully qualified class name, so log lines carry the package as well.
	 */
	private static final String TAG = SettingsPageFragment.class.getName();
	
	private View view;
	/**
	 * These view fields and the ones below are null until initInstance runs inside onCreateView.
	 */
	private TextView settings_user_name, settings_notification_count;
	
	/**
	 * Despite the "arrow" names, these fields hold the whole row layouts, so a tap anywhere on a
	 * row opens its screen.
	 */
	private LinearLayout settings_user_proceed_arrow, settings_notification_proceed_arrow, settings_about_proceed_arrow, settings_terms_and_conditions_proceed_arrow;
	
	private ImageView menu_icon;
	/**
	 * The callback replaces this reference with the response's list, so this initial ArrayList
	 * only lasts until the first non-empty response.
	 */
	private List<NotificationObject> notificationList = new ArrayList<NotificationObject>();
	/**
	 * Created in initInstance and handed to every allNotification request made in onResume.
	 */
	private NotificationAsynchTaskCallBack notificationasynchTaskCallBack;
	/**
	 * Passed to allNotification; the callback's onFinish receives a responseCode but never checks
	 * it.
	 */
	private final static int REQUEST_CODE = 1;
	
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	  }
	
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                           Bundle savedInstanceState) {
	    // Inflate the settings layout.
	    view = inflater
	        .inflate(R.layout.settings_page, container, false);

	    // Display the fragment title and start listening for clicks
	    ((BaseActivity)getActivity()).setHeadingText(R.string.settings);
	    // Must run before the name lookup and the listener setup, which both use fields it
	    // assigns; it reads from view, so the inflate has to come first.
	    initInstance();
	    
	    // Clearing first means the label stays empty when a user exists but has no first name.
	    settings_user_name.setText(null);
	    UserObject userobj = DbManager.getInstance().getCurrentUserDetails();
	    if(UtilValidate.isNotNull(userobj)){
	    	if(UtilValidate.isNotNull(userobj.getFirstname())){
	    		// The last name is added only when present: first "X" with last "Y" gives "X Y",
	    		// and a null last name gives just "X".
	    		String USERNAME = userobj.getFirstname()+(UtilValidate.isNotNull(userobj.getLastname()) ? " "+userobj.getLastname() : "");
	    		settings_user_name.setText(USERNAME);
	    		Log.i(TAG, "USER NAME UPDATED"+USERNAME);
	    	}
	    }else{
	    	settings_user_name.setText("Update Your Name");
	    }
	    
	    // Each row uses startActivity rather than startActivityForResult, so any change made on
	    // the opened screen shows up only through the refresh in onResume.
	    settings_user_proceed_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent profileIntent = new Intent(getActivity(), UserProfileActivity.class);
				SettingsPageFragment.this.startActivity(profileIntent);
			}
		});
	    
	    settings_notification_proceed_arrow.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		
	    		Intent notificationsIntent = new Intent(getActivity(), NotificationsActivity.class);
				SettingsPageFragment.this.startActivity(notificationsIntent);
	    	}
		});
	    
	    settings_about_proceed_arrow.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		
	    		Intent aboutIntent = new Intent(getActivity(), AboutAgriSolutionActivity.class);
	    		SettingsPageFragment.this.startActivity(aboutIntent);
	    	}
		});
	    
	    settings_terms_and_conditions_proceed_arrow.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		
	    		Intent termsconditionsIntent = new Intent(getActivity(), TermsAndConditionsActivity.class);
	    		SettingsPageFragment.this.startActivity(termsconditionsIntent);
	    	}
		});
	    
	    return view;
	}
	
	@Override
	public void onResume() {
		Log.i(TAG, "In SettingsPageFragment onResume()");
		
		// Repeats the name lookup so that edits made in UserProfileActivity appear on return;
		// unlike onCreateView, this path has no fallback text.
		settings_user_name.setText(null);
	    UserObject userobj = DbManager.getInstance().getCurrentUserDetails();
	    if(UtilValidate.isNotNull(userobj)){
	    	if(UtilValidate.isNotNull(userobj.getFirstname())){
	    		String USERNAME = userobj.getFirstname()+(UtilValidate.isNotNull(userobj.getLastname()) ? " "+userobj.getLastname() : "");
	    		settings_user_name.setText(USERNAME);
	    		Log.i(TAG, "USER NAME UPDATED"+USERNAME);
	    	}
	    }

	    // Requests the full list with the session id; the reply reaches
	    // NotificationAsynchTaskCallBack.onFinish, which refreshes the badge.
	    NotificationManager.getInstance().allNotification(getActivity(), DbManager.getInstance().getUserSessionId(), notificationasynchTaskCallBack, REQUEST_CODE);
	    
		super.onResume();
	}
	
	  @Override
	  public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	  }
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Binds the widgets from the already inflated view and creates the callback used by onResume.
	 */
	private void initInstance(){
		
		settings_user_name = (TextView) view.findViewById(R.id.settings_user_name);
		settings_notification_count = (TextView) view.findViewById(R.id.settings_notification_count);
		settings_user_proceed_arrow = (LinearLayout) view.findViewById(R.id.settings_user_layout);
		settings_notification_proceed_arrow = (LinearLayout) view.findViewById(R.id.settings_notifications_layout);
		settings_about_proceed_arrow = (LinearLayout) view.findViewById(R.id.settings_about_annie_layout);
		settings_terms_and_conditions_proceed_arrow  = (LinearLayout) view.findViewById(R.id.settings_terms_conditions_text_layout);
		
		notificationasynchTaskCallBack = new NotificationAsynchTaskCallBack();

	}
	
	
	 /**
	  * Serializes the list, wrapped in NotificationData, to notifications.ser in the app's files
	  * directory, replacing any earlier file. An IOException is only logged, never thrown; the file is
	  * closed either way.
	  */
	 public void writeArrayListAsFile(final List<NotificationObject> notifList){
		 // Only this holder object is written, and readFile casts the stored object back to
		 // NotificationData.
		 final NotificationData notificationData = new NotificationData();
		 notificationData.setNotifications(notifList);
	        try {
	        	
	    		// FileOutputStream truncates any existing file; getActivity() must be non-null, so
	    		// the fragment must be attached.
	    		ObjectOutputStream oStream = new ObjectOutputStream(
	    				new BufferedOutputStream(new FileOutputStream(getActivity().getFilesDir()+"/notifications.ser")));
	            try {
	            	oStream.writeObject(notificationData);
	            } finally {
	            	// Closing flushes the buffered stream; without it the serialized bytes could
	            	// stay in the buffer and never reach the file.
	            	oStream.close();
	            }

	            Log.d(TAG, "File Writing Success!!! ");
	        }
	        catch (IOException e) {
	            Log.e(TAG, "File Writing ERROR!!! " + e);
	        }
	    }

	
	 /**
	  * Throws FileNotFoundException when the file is absent, so callers can check isFileExist
	  * first; a stored object of another type would fail the cast with ClassCastException.
	  */
	 @SuppressWarnings("resource")
	public NotificationData readFile() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
		 
		 ObjectInputStream ois = new ObjectInputStream(
				 new BufferedInputStream(new FileInputStream(getActivity().getFilesDir()+"/notifications.ser")));
		 NotificationData notificationData;
		 try {
			 notificationData = (NotificationData)ois.readObject();
		 } finally {
			 ois.close();
		 }
	     return notificationData;
	    }
	
	public boolean isFileExist(){
		
		File myFile = new File(getActivity().getFilesDir() + "/notifications.ser");
		
		if(myFile.exists()){
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The boolean returned by delete is ignored, so a failed delete passes silently.
	 */
	public void deleteFile(){
		
		File myFile = new File(getActivity().getFilesDir() + "/notifications.ser");
		
		if(myFile.exists()){
			
			myFile.delete();
		}
	}

	/**
	 * Handles the reply to allNotification; only the Object overload updates state.
	 */
	private class NotificationAsynchTaskCallBack implements AsyncTaskCallBack {
		
		@Override
		public void onFinish(int responseCode, Object result) {
			
			// A null result, holder or list changes nothing, so the badge keeps its earlier text.
			if (UtilValidate.isNotNull(result)) {
				
				NotificationBaseHolder notificationBaseHolder = (NotificationBaseHolder)result;
				if (UtilValidate.isNotNull(notificationBaseHolder.getData()) && UtilValidate.isNotNull(notificationBaseHolder.getData().getNotifications())) {
					
					if(UtilValidate.isNotEmpty(notificationBaseHolder.getData().getNotifications())){
						
						// clear empties the old list object before the field is pointed at the
						// response's list.
						notificationList.clear();
						notificationList = notificationBaseHolder.getData().getNotifications();
						
						Log.d(TAG, "NOTIFICATION LIST SIZE IN SETTINGS PAGE "+notificationList.size());
						
						// Passes the list size and 0 for the row keyed by Notifications._ID; the
						// pending count is then read back from DbManager instead of being computed
						// here.
						DbManager.getInstance().updateNotificationDetails(Notifications._ID, notificationList.size(), 0);
						// The fragment may be detached when the reply arrives; the broadcast is
						// then skipped, but the badge update below still runs.
						if(UtilValidate.isNotNull(getActivity())){

							 Intent notifIntent = new Intent("com.agrisolutions.android.intent.action.TEST");
						     notifIntent.putExtra("notification_count", String.valueOf(DbManager.getInstance().getPendingNotificationCount()));
						     getActivity().sendBroadcast(notifIntent);
						}
						
						int PENDING_COUNT = DbManager.getInstance().getPendingNotificationCount();
						// A pending count of 3 shows "3"; a count of 0 or less leaves the badge
						// blank.
						if(PENDING_COUNT > 0){

							settings_notification_count.setText(String.valueOf(PENDING_COUNT));
						}else{

							settings_notification_count.setText("");
						}
					}else{
						
						// For an empty list, both counts are set to 0 and the broadcast goes
						// through the application context, so no attached activity is needed.
						DbManager.getInstance().updateNotificationDetails(Notifications._ID, 0, 0);
						Intent notifIntent = new Intent("com.agrisolutions.android.intent.action.TEST");
					    notifIntent.putExtra("notification_count", String.valueOf(DbManager.getInstance().getPendingNotificationCount()));
					    AgriSolutionsApp.getCurrentcontext().sendBroadcast(notifIntent);
						
						settings_notification_count.setText("");
					}

				}
			}
		}

		/**
		 * A string result is only logged.
		 */
		@Override
		public void onFinish(int responseCode, String result) {

			   Log.i("NOTIFICATION", "FINISHED");
		}

		/**
		 * The pagination variant is left empty.
		 */
		@Override
		public void onFinish(int responseCode, Object result,
				boolean isPaginationStarted) {
			
		}
	}
}
