/*
 * Shows the settings screen built from the preferences XML; from wraps the default shared
 * preferences in a small reader the game queries.
 */
package com.dramerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen: vibration and the number of lives.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	public static Values from(Context context) {
		return new Values(PreferenceManager.getDefaultSharedPreferences(context));
	}

	/** The stored settings. */
	public static class Values {
		private final SharedPreferences preferences;

		Values(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public int getLives() {
			// Lives are stored as a string; when unset they default to 5, and a non-numeric value
			// makes parseInt throw NumberFormatException.
			return Integer.parseInt(preferences.getString("key_lives", "5"));
		}
	}
}
