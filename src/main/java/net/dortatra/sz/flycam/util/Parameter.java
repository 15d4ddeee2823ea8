package net.dortatra.sz.flycam.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flycam library's settings, kept in the app's preferences (e.g. "currentUser").
 */
public class Parameter {
	private final SharedPreferences mPreferences;

	public Parameter(Context context) {
		mPreferences = context.getSharedPreferences("flycam", Context.MODE_PRIVATE);
	}

	public void set(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
