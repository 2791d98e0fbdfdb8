/*
 * Builds a one-button alert whose message travels in the fragment arguments under "message". It
 * must be created through newInstance, because onCreateDialog reads getArguments() and would get
 * null otherwise.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Alert with a message from its arguments and an OK button that dismisses it.
 */
public class MyAlertDialogFragment extends DialogFragment {

	public static MyAlertDialogFragment newInstance(String message) {
		MyAlertDialogFragment frag = new MyAlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		// Arguments, unlike fields, are kept when the system recreates the fragment, so the
		// message survives a rotation.
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString("message");
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DialogFragment.dismiss removes the fragment as well as closing its
						// dialog.
						dismiss();
					}
				}).create();
	}

}
