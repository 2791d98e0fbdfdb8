// Stand-in for the Facebook SDK 3 (com.facebook, a sign-in service; no network): only the members this app calls.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * A session that opens at once when asked. The user id and access token it reports are held
 * here; a test may change them with setStandInUser.
 */
public class Session {

	private static Session activeSession;
	private static String standInUserId = "100000000000001";
	private static String standInAccessToken = "stand-in-token";

	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static void setStandInUser(String userId, String accessToken) {
		standInUserId = userId;
		standInAccessToken = accessToken;
	}

	static String getStandInUserId() {
		return standInUserId;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public SessionState getState() {
		return state;
	}

	public void openForRead(OpenRequest openRequest) {
		state = SessionState.OPENED;
		if (openRequest.callback != null) {
			openRequest.callback.call(this, state, null);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return isOpened() ? standInAccessToken : null;
	}

	public void close() {
		state = SessionState.CLOSED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
