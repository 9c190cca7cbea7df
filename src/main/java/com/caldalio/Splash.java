/*
 * Splash screen that stores the app-wide ad, image, social and tracking settings, then configures
 * the base splash.
 */
package com.caldalio;

import android.graphics.Color;
import android.os.Bundle;

import base.LeositesApp;
import base.activity.BaseLeositesSplash;

public class Splash extends BaseLeositesSplash {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LeositesApp _appContext = ((LeositesApp) getApplication());
		// Runs first so the settings are in place before any later screen reads them.
		_appContext.setAllInitData(
			getResources().getString(R.string.admobBanner)
			, R.drawable.ad1, R.drawable.ad2, R.drawable.ad3
			, getResources().getString(R.string.fbAppId)
			, R.xml.app_tracker);

		setText(getResources().getString(R.string.visitanosSplash));
		setImgSplash(getResources().getDrawable(R.drawable.splash_screen));
		// Color.parseColor throws IllegalArgumentException if the resource string is not a valid
		// color.
		setBackgroundSplash(Color.parseColor(getResources().getString(R.string.backgroundSplash)));
		setMainClass(Main.class);
		// Called last, because the base onCreate reads the text, image, background and target
		// class immediately.
		super.onCreate(savedInstanceState);
	}
}
