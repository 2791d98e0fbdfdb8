/*
 * Builds the sliding menu in one of two layouts, picked by whether a session id can be read from
 * DbManager. Signed out, it shows Sign In, Home and About; signed in, it shows a profile header
 * with the user's name, email and picture above Home, About, My Purchases, Settings and Log Out,
 * plus two section headers. onListItemClick reads the session again, turns the tapped position
 * into a fragment and hands it to the hosting MenuSelectionActivity. Log Out opens a confirmation
 * popup that sends the logout request. LogOutCallBack then clears the stored user, the
 * notification file and the Facebook session, and restarts MenuSelectionActivity.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.dalvonor.agrisolutionsapp.MenuSelectionActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.adapter.CustomMenuSectionProfileAdapter;
import com.dalvonor.agrisolutionsapp.adapter.CustomMenuSectionSignInAdapter;
import com.dalvonor.agrisolutionsapp.holder.EntitySignInItem;
import com.dalvonor.agrisolutionsapp.holder.EntryItem;
import com.dalvonor.agrisolutionsapp.holder.MenuProfileListItemHolder;
import com.dalvonor.agrisolutionsapp.holder.MenuSignInListItemHolder;
import com.dalvonor.agrisolutionsapp.holder.SectionItem;
import com.dalvonor.agrisolutionsapp.holder.SectionSignInItem;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.CurrentlyLoggedUserManager;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends ListFragment {

	private static final String TAG = MenuListFragment.class.getName();

	private View view;

	private ListView menuListProfileView;
	
	private ListView menuListSignInView;

	private CustomMenuSectionProfileAdapter menuSectionProfileAdapter;
	
	private CustomMenuSectionSignInAdapter menuSectionSignInAdapter;

	private TextView user_name;
	
	private TextView email;
	
	private ImageView profile_image;
	
	/**
	 * Created with the fragment, so the logout popup can pass it to UserManager without setting it
	 * up first.
	 */
	private LogOutCallBack callBack = new LogOutCallBack();
	
	/**
	 * The index of each menu item in this list is the position that onListItemClick switches on,
	 * so the two must change together.
	 */
	private List<MenuProfileListItemHolder> items = new ArrayList<MenuProfileListItemHolder>();
	
	/**
	 * Same rule as items: the order Sign In, Home, About matches positions 0, 1, 2 in the
	 * signed-out branch of onListItemClick.
	 */
	private List<MenuSignInListItemHolder> itemsSignIn = new ArrayList<MenuSignInListItemHolder>();
	
	private static final int REQUEST_CODE = 1;
	
	private Fragment mFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates through the system inflater with a null parent, so the supplied inflater and
		// container are not used.
		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		String SESSION_ID = null;
		// A failed lookup is only logged, and SESSION_ID stays null, which shows the signed-out
		// menu.
		try {
			SESSION_ID = DbManager.getInstance().getUserSessionId();
		} catch (Exception e) {
			Log.e(TAG, "ERROR!!! Fetching user SESSION_ID from DB " + e);
		}
		if (SESSION_ID == null) {
			view = inflater1.inflate(R.layout.custom_menu_sign_in_page, null);
			menuListSignInView = (ListView) view.findViewById(android.R.id.list);
			MenuSignInListItemHolder sign_in_item = new MenuSignInListItemHolder();
			MenuSignInListItemHolder home = new MenuSignInListItemHolder();
			MenuSignInListItemHolder about = new MenuSignInListItemHolder();
			
			sign_in_item.setSectionSignInItem(new SectionSignInItem(R.drawable.sign_in_profile_pic, "Sign In", R.drawable.tick_icon));
			sign_in_item.setSection(true);
			home.setEntitySignInItem(new EntitySignInItem(R.drawable.home, "Home"));
			home.setSection(false);
			about.setEntitySignInItem(new EntitySignInItem(R.drawable.info_icon, "About"));
			home.setSection(false);
			// Explicit indexes fix the positions: 0 is Sign In, 1 is Home, 2 is About.
			itemsSignIn.add(0, sign_in_item);
			itemsSignIn.add(1, home);
			itemsSignIn.add(2, about);
			menuSectionSignInAdapter = new CustomMenuSectionSignInAdapter(itemsSignIn, getActivity());
			menuListSignInView.setAdapter(menuSectionSignInAdapter);

		} else {
			view = inflater1.inflate(R.layout.custom_menu_profile_page, null);
			
			user_name = (TextView) view.findViewById(R.id.user_name);
			email = (TextView) view.findViewById(R.id.email_id);
			profile_image = (ImageView) view.findViewById(R.id.profile_image);
			
			menuListProfileView = (ListView) view.findViewById(android.R.id.list);
			
			MenuProfileListItemHolder home = new MenuProfileListItemHolder();
			MenuProfileListItemHolder about = new MenuProfileListItemHolder();
			MenuProfileListItemHolder buying = new MenuProfileListItemHolder();
			MenuProfileListItemHolder purchase = new MenuProfileListItemHolder();
			MenuProfileListItemHolder account = new MenuProfileListItemHolder();
			MenuProfileListItemHolder settings = new MenuProfileListItemHolder();
			MenuProfileListItemHolder logout = new MenuProfileListItemHolder();
			MenuProfileListItemHolder user_profile = new MenuProfileListItemHolder();
			
			home.setEntryItem(new EntryItem(R.drawable.home, "Home"));
			home.setSection(false);
			about.setEntryItem(new EntryItem(R.drawable.info_icon, "About"));
			about.setSection(false);
			buying.setSectionItem(new SectionItem("My Buying"));
			buying.setSection(true);
			purchase.setEntryItem(new EntryItem(R.drawable.purchase, "My Purchases"));
			purchase.setSection(false);
			account.setSectionItem(new SectionItem("Account"));
			account.setSection(true);
			settings.setEntryItem(new EntryItem(R.drawable.settings, "Settings"));
			settings.setSection(false);
			logout.setEntryItem(new EntryItem(R.drawable.logout, "Log Out"));
			
			logout.setSection(false);
			// Positions 2 ("My Buying") and 4 ("Account") are section headers, which is why
			// onListItemClick does nothing for them.
			items.add(0, home);
			items.add(1, about);
			items.add(2, buying);
			items.add(3, purchase);
			items.add(4, account);
			items.add(5, settings);
			items.add(6, logout);

			// The header fields are set only when the stored user and each value are non-null, so
			// missing values leave the layout's own text in place.
			UserObject userobject = DbManager.getInstance().getCurrentUserDetails();

			if(UtilValidate.isNotNull(userobject)) {
				if(UtilValidate.isNotNull(userobject.getFirstname())) {
					// The last name is added after a space only when it is non-null; for example,
					// "Ana" and "Reyes" give "Ana Reyes", and "Ana" with no last name gives "Ana".
					user_name.setText(userobject.getFirstname() + (UtilValidate.isNotNull(userobject.getLastname()) ? " " + userobject.getLastname() : ""));
				}
				if(UtilValidate.isNotNull(userobject.getEmail())) {
					email.setText(userobject.getEmail() + "");
				}
				// Loads the picture only for a non-null, non-empty URL. user_icon shows while it
				// loads and if it fails, and fit() scales the image to the view's size.
				if(UtilValidate.isNotNull(userobject.getSquare_pic_url()) && UtilValidate.isNotEmpty(userobject.getSquare_pic_url())) {
					Picasso.with(getActivity()).load(userobject.getSquare_pic_url())
					.placeholder(R.drawable.user_icon)
					.error(R.drawable.user_icon).fit().into(profile_image);
				}
			}
			menuSectionProfileAdapter = new CustomMenuSectionProfileAdapter(items, getActivity());
			menuListProfileView.setAdapter(menuSectionProfileAdapter);
			
		}
		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Fragment mFragment = null;
		// The session is read again here, and this branch must match the layout chosen in
		// onCreateView, since both read the same stored session id.
		if (DbManager.getInstance().getUserSessionId() != null) {
			// Each case that opens a fragment calls toggle on the hosting BaseActivity before
			// switchFragment runs.
			switch (position) {
			case 0:
				((BaseActivity) getActivity()).toggle();
				mFragment = new HomePageFragment();
				break;
			case 1:
				((BaseActivity) getActivity()).toggle();
				mFragment = new AboutAgriSolution();
				break;
			// Position 2 is the "My Buying" section header, so tapping it does nothing.
			case 2: 
				
				
				break;
			case 3: 
				((BaseActivity) getActivity()).toggle();
				mFragment = new MyPurchasesPageFragment();
				break;
			// Position 4 is the "Account" section header and is ignored as well.
			case 4: 
				break;
			case 5: 
				((BaseActivity) getActivity()).toggle();
				mFragment = new SettingsPageFragment();
				break;

			// Log Out opens the confirmation popup instead of a fragment, so mFragment stays null
			// and no switch happens.
			case 6:
				((BaseActivity) getActivity()).toggle();
				showLogOutPopUp();
				break;
	
			default:
				break;
			}
		} else {
			// Signed-out positions: 0 opens email sign-in, 1 opens Home, 2 opens About.
			switch (position) {
			case 0:
				((BaseActivity) getActivity()).toggle();
				mFragment = new EmailSigninFragment();
				break;
			case 1:
				((BaseActivity) getActivity()).toggle();
				mFragment = new HomePageFragment();
				break;
			case 2:
				((BaseActivity) getActivity()).toggle();
				mFragment = new AboutAgriSolution();
				break;
			
			default:
				break;
			}
		}
		if (mFragment != null) {
			switchFragment(mFragment);
		}
	}
	
	/**
	 * Refreshes the profile header each time the menu resumes, so edits to the stored user show up
	 * without rebuilding the view. The signed-out layout has no header.
	 */
	@Override
	public void onResume() {
		// The header is refreshed before super.onResume is called.
		Log.i(TAG, "In MenuListFragment onResume()");
		UserObject userobject = DbManager.getInstance().getCurrentUserDetails();

		if(UtilValidate.isNotNull(userobject) && UtilValidate.isNotNull(user_name)) {
			if(UtilValidate.isNotNull(userobject.getFirstname())) {
				user_name.setText(userobject.getFirstname() + (UtilValidate.isNotNull(userobject.getLastname()) ? " " + userobject.getLastname() : ""));
			}
			if(UtilValidate.isNotNull(userobject.getEmail())) {
				email.setText(userobject.getEmail() + "");
			}
			if(UtilValidate.isNotNull(userobject.getSquare_pic_url()) && UtilValidate.isNotEmpty(userobject.getSquare_pic_url())) {
				Picasso.with(getActivity()).load(userobject.getSquare_pic_url())
				.placeholder(R.drawable.user_icon)
				.error(R.drawable.user_icon).fit().into(profile_image);
			}
		}
		super.onResume();
	}

	public void showLogOutPopUp() {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate the layout of the popup window
		View popupView = inflater.inflate(R.layout.logout_popup, null);
		// MATCH_PARENT in both directions makes the popup cover the whole screen, centred on the
		// menu view.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.update();
	
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		TextView cancel_text = (TextView) popupView
				.findViewById(R.id.canceltext);
		TextView log_out_text = (TextView) popupView
				.findViewById(R.id.logouttext);
		cancel_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});

		// Confirming dismisses the popup first, then sends the logout request with the current
		// session id; the reply goes to callBack.
		log_out_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				UserManager.getInstance().userLogOut(getActivity(), DbManager.getInstance().getUserSessionId(), callBack);
			}
		});
	}

	/**
	 * Does nothing when the fragment is detached or the host is not a MenuSelectionActivity, so
	 * taps from any other host only toggle the menu.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof MenuSelectionActivity) {
			((MenuSelectionActivity) getActivity()).switchContent(fragment);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses the same notifications.ser path in the files directory as HomePageFragment.
	 */
	public boolean isFileExist() {
		File myFile = new File(getActivity().getFilesDir()
				+ "/notifications.ser");
		return myFile.exists();
	}
	
	
	/**
	 * Deletes the file only if it exists; whether the deletion worked is not checked.
	 */
	public void deleteFile() {
		File myFile = new File(getActivity().getFilesDir()
				+ "/notifications.ser");
		if (myFile.exists()) {
			myFile.delete();
		}

	}
	
	/**
	 * Handles the logout response and clears the stored user data.
	 */
	private class LogOutCallBack implements AsyncTaskCallBack {

		/**
		 * Only the String overload responds to the logout result; the Object overloads are empty.
		 */
		@Override
		public void onFinish(int requestCode, Object object) {
		}

		@Override
		public void onFinish(int requestCode, Object object,
				boolean isPaginationStarted) {

		}


		@Override
		public void onFinish(int statusCode, String object) {
			// Only status code 200 triggers the local cleanup. Any other code leaves the stored
			// user and session untouched.
			if (statusCode == WebResponseConstants.ResponseCode.OK) {
				Toast.makeText(getActivity(), "Logout Successfully...",
						Toast.LENGTH_SHORT).show();

				// Each cleanup step that can throw has its own try, so a failure is logged and the
				// later steps still run.
				try {
					CurrentlyLoggedUserManager.getInstance().deleteCurrentlyLoggedUser();
					
				} catch (Exception e) {
					Log.e(TAG, "File error in deleting");
				}

				try {
					UserManager.getInstance().deleteUserTableRows();
				} catch (Exception e) {
					Log.e(TAG, "ERROR !!!! Deleting row from User Table " + e);
				}
				if (isFileExist()) {
					deleteFile();
				}
				
				// Closes the active Facebook session and clears its token; any exception here,
				// including one from a missing session, is logged and the logout carries on.
				try {
					Session session = Session.getActiveSession();
					session.close();
					session.closeAndClearTokenInformation();
				} catch (Exception e) {
					Log.e(TAG, "error in logout>>>>" + e);
				}

				// Resets the notification record with key Notifications._ID, passing 0 for both
				// values.
				DbManager.getInstance().updateNotificationDetails(Notifications._ID, 0, 0);
				// Starts a new MenuSelectionActivity and finishes this one, so the menu is built
				// again from the cleared data.
				Intent intentLogout = new Intent(getActivity(),
						MenuSelectionActivity.class);
				startActivity(intentLogout);

				getActivity().finish();
			}
		}

	}


}
