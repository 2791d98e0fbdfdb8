/*
 * Shows the signed-in user's notifications in a list and lets them open or clear them. On create,
 * a fetch is started through NotificationManager with the session id.
 * NotificationAsynchTaskCallBack receives the result. It replaces pendingNotificationList,
 * rebuilds the adapter, stores the count through DbManager and broadcasts it. The clear-all button
 * sends a clear request whose result goes to ClearAllNotifications, which empties the list,
 * deletes the notifications.ser cache, zeroes the stored count and broadcasts again. Tapping a row
 * opens product details for type "1" or purchase details for type "2".
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.adapter.NotificationsAdapter;
import com.dalvonor.agrisolutionsapp.holder.ClearAllNotificationsResponse;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.NotificationData;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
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

public class NotificationsActivity extends Activity 
{
	private static final String				TAG							= NotificationsActivity.class.getName();
	private LinearLayout					backButton;
	private ListView						notifications_list;
	private NotificationsAdapter			notificationsAdapter;
	private ProgressDialog					pDialog;
	private TextView						clearAll, pageHeading;
	/**
	 * Passed only to the allNotification fetch in onCreate.
	 */
	private static final int REQUEST_CODE = 1;
	private int	PENDING_COUNT, LIST_COUNT, type;
	/**
	 * Backs the adapter and is the list that row clicks and the clear button read. After a fetch,
	 * this field and notificationList refer to the same list object, so clearing one empties the
	 * other.
	 */
	private List<NotificationObject> pendingNotificationList = new ArrayList<NotificationObject>();
	private List<NotificationObject> notificationList = new ArrayList<NotificationObject>();
	
	/**
	 * Both callbacks are created once per activity and reused for every request they are passed
	 * to.
	 */
	private ClearAllNotifications clearNotificationscallBack = new ClearAllNotifications();
	private NotificationAsynchTaskCallBack notificationasynchTaskCallBack = new NotificationAsynchTaskCallBack();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_page);
		initViews();
		initManager();
	
		// The adapter built below starts on the empty list. A successful result replaces both the
		// list and the adapter, so this call does not depend on the adapter existing yet.
		NotificationManager.getInstance().allNotification(NotificationsActivity.this, DbManager.getInstance().getUserSessionId(), notificationasynchTaskCallBack, REQUEST_CODE);

		pageHeading.setText("Notifications");
		clearAll.setVisibility(View.VISIBLE);	
		notificationsAdapter = new NotificationsAdapter(NotificationsActivity.this, getPendingNotificationList());
		notifications_list.setAdapter(notificationsAdapter);
		clearAll.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Checks only the in-memory list, so before a fetch has filled it the button shows
				// the toast and sends no request.
				if(getPendingNotificationList().size()>0)
				{
					NotificationManager.getInstance().clearAllNotifications(NotificationsActivity.this, DbManager.getInstance().getUserSessionId(), clearNotificationscallBack);	
				}
				else
				{
					Toast.makeText(NotificationsActivity.this, "No notifications to clear!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				finish();			
			}
		});

		notifications_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{			
				// Each branch runs only when the row has a type. Any type other than "1" or "2",
				// or a missing payload for its type, makes the tap do nothing.
				if(UtilValidate.isNotNull(getPendingNotificationList())&&UtilValidate.isNotEmpty(getPendingNotificationList())&&UtilValidate.isNotNull(getPendingNotificationList().get(position).getNotification_type()))
				{
					if(getPendingNotificationList().get(position).getNotification_type().equalsIgnoreCase("1"))
					{
						Log.d(TAG, "Notification is a product type #### " + getPendingNotificationList().get(position).isPending());
						if(UtilValidate.isNotNull(getPendingNotificationList().get(position).getNotification_product()))
						{
							Intent intent = new Intent(NotificationsActivity.this,	ProductDetailsPageActivity.class);
							// The key "product_details" must match the key
							// ProductDetailsPageActivity reads, both from the Intent and from its
							// saved state.
							intent.putExtra("product_details", getPendingNotificationList().get(position).getNotification_product());
							startActivity(intent);
						}
					}

					if(getPendingNotificationList().get(position).getNotification_type().equalsIgnoreCase("2"))
					{
						Log.d(TAG, "Notification is a voucher type #### " + getPendingNotificationList().get(position).isPending());
						if(UtilValidate.isNotNull(getPendingNotificationList().get(position).getNotification_voucher()))
						{
							Intent i = new Intent(NotificationsActivity.this,PurchasesDetailPageActivity.class);
							i.putExtra("purchaseitemserializable", getPendingNotificationList().get(position).getNotification_voucher());
							startActivity(i);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	private void initViews()
	{
		// findViewById only finds these views because onCreate calls this after setContentView.
		notifications_list 			= (ListView) findViewById(R.id.notifications_list);
		backButton 					= (LinearLayout) findViewById(R.id.back_icon_with_app_image);
		pageHeading 				= (TextView) findViewById(R.id.page_heading);
		clearAll 					= (TextView) findViewById(R.id.cleartext);
	}

	private void initManager()
	{

	}


	/**
	 * Returns the live list, not a copy, so callers that change it change what the adapter shows.
	 */
	public List<NotificationObject> getPendingNotificationList() 
	{
		return pendingNotificationList;
	}

	/**
	 * Swaps the reference only; the fetch callback rebuilds the adapter right after calling this.
	 */
	public void setPendingNotificationList(List<NotificationObject> pendingNotificationList)
	{
		this.pendingNotificationList = pendingNotificationList;
	}

	/**
	 * Wraps the list in NotificationData and serializes it to notifications.ser in the app files
	 * dir. readFile, isFileExist and deleteFile use the same path, so all four must change
	 * together. An IOException is only logged; the file is closed either way.
	 */
	public void writeArrayListAsFile(List<NotificationObject> notifList)
	{
		NotificationData notificationData = new NotificationData();
		notificationData.setNotifications( notifList);

		try {
			ObjectOutputStream oStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(NotificationsActivity.this.getFilesDir() + "/notifications.ser")));
			try {
				oStream.writeObject(notificationData);
			} finally {
				oStream.close();
			}
			Log.d(TAG,"File Writing Success!!! ");
		} catch (IOException e)
		{
			Log.e(TAG,"File Writing ERROR!!! "+e);
		}
	}

	/**
	 * Unlike the writer, every error is thrown to the caller, including FileNotFoundException when
	 * nothing has been written yet; isFileExist can be checked first. The cast assumes the file
	 * holds a NotificationData, as writeArrayListAsFile stores.
	 */
	public NotificationData readFile() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException 
	{
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(NotificationsActivity.this.getFilesDir() + "/notifications.ser")));
		NotificationData notificationData;
		try {
			notificationData = (NotificationData) ois.readObject();
		} finally {
			ois.close();
		}
		return notificationData;
	}

	public boolean isFileExist(){
		File myFile = new File(NotificationsActivity.this.getFilesDir() + "/notifications.ser");
		return myFile.exists();
	}

	/**
	 * A no-argument overload, separate from the inherited deleteFile(String). The result of delete
	 * is not checked.
	 */
	public void deleteFile()
	{
		File myFile = new File(NotificationsActivity.this.getFilesDir() + "/notifications.ser");
		if(myFile.exists())
		{
			myFile.delete();
		}            
	 }

	/**
	 * Handles the clear-all result; only the Object overload acts, and the other two are empty.
	 */
	private class ClearAllNotifications implements AsyncTaskCallBack
	{
		@Override
		public void onFinish(int responseCode, Object result, boolean isPaginationStarted)
		{

		}

		@Override
		public void onFinish(int responseCode, Object result) 
		{
			
			// Assumes the manager delivers a ClearAllNotificationsResponse here; any other type
			// would throw ClassCastException.
			ClearAllNotificationsResponse resultresponse = (ClearAllNotificationsResponse) result;
			if(UtilValidate.isNotNull(resultresponse))
			{
				if(resultresponse.getCode()==WebResponseConstants.ResponseCode.OK)
				{
					Toast.makeText(NotificationsActivity.this, "Notifications Cleared Successfully...", Toast.LENGTH_SHORT).show();
					// The list, adapter and cache file are reset only when an adapter exists. The
					// database reset and broadcast below run on every OK response.
					if(UtilValidate.isNotNull(notificationsAdapter))
					{
						// Clears in place, so the adapter's list and notificationList empty too.
						// Passing the same reference to the setter changes nothing.
						pendingNotificationList.clear();
						setPendingNotificationList(pendingNotificationList);
						notificationsAdapter.notifyDataSetChanged();
						if(isFileExist())
						{
							deleteFile();
						}
					}
					// Sets the stored count to 0. The broadcast then sends the count read back
					// from DbManager as a String, not the local value.
					DbManager.getInstance().updateNotificationDetails(Notifications._ID, 0, 0); 
					// Receivers must listen for this exact action string and read
					// "notification_count" as a String.
					Intent notifIntent=new Intent("com.agrisolutions.android.intent.action.TEST");
					notifIntent.putExtra("notification_count",  String.valueOf(DbManager.getInstance().getPendingNotificationCount()));
					sendBroadcast(notifIntent);
				}
				// Only OK and SERVER_ERROR get a response; any other code is silent.
				if(resultresponse.getCode()==WebResponseConstants.ResponseCode.SERVER_ERROR)
				{
					Toast.makeText(NotificationsActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFinish(int responseCode, String result)
		{

		}
	}

	/**
	 * Handles the notification fetch; only the Object overload updates the screen.
	 */
	private class NotificationAsynchTaskCallBack implements AsyncTaskCallBack
	{
		@Override
		public void onFinish(int responseCode, String result) 
		{
			Log.i("NOTIFICATION", "FINISHED");
		}

		@Override
		public void onFinish(int responseCode, Object result, boolean isPaginationStarted)
		{
		}

		@Override
		public void onFinish(int responseCode, Object result) 
		{
			if(UtilValidate.isNotNull(result))
			{
				NotificationBaseHolder notificationBaseHolder = (NotificationBaseHolder) result;
				// A null result, missing data or an empty list leaves the current list and adapter
				// untouched.
				if(UtilValidate.isNotNull(notificationBaseHolder.getData())&&UtilValidate.isNotNull(notificationBaseHolder.getData().getNotifications())&&UtilValidate.isNotEmpty(notificationBaseHolder.getData().getNotifications()))
				{
					// Empties the previous list object, which is also the one
					// pendingNotificationList pointed to, before both fields are pointed at the
					// new list.
					notificationList.clear();
					notificationList = notificationBaseHolder.getData().getNotifications();
					Log.e(TAG, "notificationList size>>>"+notificationList.size());
					setPendingNotificationList(notificationList);
					// A new adapter is built on every successful fetch rather than refreshing the
					// old one.
					notificationsAdapter = new NotificationsAdapter(NotificationsActivity.this, getPendingNotificationList());
					notifications_list.setAdapter(notificationsAdapter);
					notificationsAdapter.notifyDataSetChanged();
			        Log.d(TAG, "NOTIFICATION LIST SIZE IN NOTIFICATION ACTIVITY PAGE #### " + notificationList.size());
					// Stores the fetched count, for example 7 notifications gives 7, which the
					// broadcast below then reads back.
					DbManager.getInstance().updateNotificationDetails(Notifications._ID, notificationList.size(), 0); 
					if(UtilValidate.isNotNull(NotificationsActivity.this))
					{
						Intent notifIntent=new Intent("com.agrisolutions.android.intent.action.TEST");
						notifIntent.putExtra("notification_count",  String.valueOf(DbManager.getInstance().getPendingNotificationCount()));
						sendBroadcast(notifIntent);
					}	
				}
				// Checked apart from the data branch, so a SERVER_ERROR response still shows the
				// toast even when it carries data.
				if(notificationBaseHolder.getCode()==WebResponseConstants.ResponseCode.SERVER_ERROR)
				{
					Toast.makeText(NotificationsActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
