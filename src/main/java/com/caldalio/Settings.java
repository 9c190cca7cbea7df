package com.caldalio;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: whether Main locks the screen rotation.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
