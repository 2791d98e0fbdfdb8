// Stand-in for the Facebook SDK 3 (com.facebook, a sign-in service; no network): only the members this app calls.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** Reports the stand-in's user on the main looper; the user is null unless the session is open. */
	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphUser user = null;
				if (session.isOpened()) {
					final String id = Session.getStandInUserId();
					user = new GraphUser() {
						@Override
						public String getId() {
							return id;
						}
					};
				}
				callback.onCompleted(user, new Response());
			}
		});
	}
}
