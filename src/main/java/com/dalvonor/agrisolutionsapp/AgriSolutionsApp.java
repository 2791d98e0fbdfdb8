package com.dalvonor.agrisolutionsapp;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that has none at hand, such as DBHelper.
 */
public class AgriSolutionsApp extends Application {

	private static Context currentContext;

	@Override
	public void onCreate() {
		super.onCreate();
		currentContext = getApplicationContext();
	}

	public static Context getCurrentcontext() {
		return currentContext;
	}
}
