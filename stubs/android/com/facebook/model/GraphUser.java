// Stand-in for the Facebook SDK 3 (com.facebook, a sign-in service; no network): only the members this app calls.
package com.facebook.model;

public interface GraphUser {
	String getId();
}
