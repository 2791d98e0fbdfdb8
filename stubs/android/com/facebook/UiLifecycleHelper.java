// Stand-in for the Facebook SDK 3 (com.facebook, a sign-in service; no network): only the members this app calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The app forwards its lifecycle here; with no login screen of its own the stand-in has nothing to do. */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
