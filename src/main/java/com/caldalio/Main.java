/*
 * Hosts the navigation drawer and the banner ad. onCreate builds the layout, hands the drawer
 * fragment the DrawerLayout and loads the ad into adLayout. Each pick from the drawer shows its
 * section title and reports it as a screen view. Each resume applies the rotation-lock preference.
 */
package com.caldalio;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragmentNavigation;

import util.Utils;

public class Main extends BaseActivity implements BaseFragmentNavigation.NavigationDrawerCallbacks {

	// Titles of the drawer's content sections, positions 0 to 5.
	private static final int[] SECTIONS = { R.string.title_section1, R.string.title_section2,
			R.string.title_section3, R.string.title_section4, R.string.title_section5,
			R.string.title_section6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// findFragmentById works only after setContentView, and the cast requires the layout's
		// fragment to be a NavigationDrawerFragment.
		NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment)
				getFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		loadAd((ViewGroup) findViewById(R.id.adLayout));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rotation lock chosen in Settings applies whenever the screen comes back.
		Utils ut = new Utils(this);
		// The "lock_rotation" key defaults to false, which leaves rotation enabled.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lock_rotation", false)) {
			ut.mLockScreenRotation();
		} else {
			ut.mEnableScreenRotation();
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Position indexes SECTIONS, so it must be 0 to 5; any other value throws
		// ArrayIndexOutOfBoundsException.
		String title = getString(SECTIONS[position]);
		setTitle(title);
		((TextView) findViewById(R.id.section)).setText(title);
		// The title is also used as the name of the screen view.
		sendScreenView(title);
	}
}
