/*
 * Runs a navigation drawer for a host activity and remembers which section is picked. The host
 * must implement NavigationDrawerCallbacks, because onAttach casts it. A subclass sets
 * mDrawerListView and the resource setters, and the host then calls setUp with its DrawerLayout.
 * The selected position goes into the saved-state bundle and is read back in onCreate.
 * onActivityCreated then applies it through selectItem, which checks the row, closes the drawer
 * and notifies the host. Opening or closing the drawer rebuilds the options menu, so
 * onCreateOptionsMenu sees the current drawer state.
 */
package base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

/**
 * Navigation drawer: the subclass builds mDrawerListView and hands in its resources through the
 * setters; the host activity calls setUp and implements NavigationDrawerCallbacks.
 */
public class BaseFragmentNavigation extends Fragment {

	/**
	 * This key is written in onSaveInstanceState and read in onCreate, so the pick survives
	 * recreation.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * The host activity must implement this interface; onAttach throws ClassCastException
	 * otherwise.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * This must be non-null by onActivityCreated, because selectItem calls setItemChecked on it.
	 */
	protected ListView mDrawerListView;
	/**
	 * This stays null until setUp runs, so isDrawerOpen and selectItem check it first.
	 */
	protected DrawerLayout mDrawerLayout;
	protected View mFragmentContainerView;
	/**
	 * Starts at 0, so a fresh start shows the first section.
	 */
	protected int mCurrentSelectedPosition = 0;

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * These are 0 until their setters run. Shadow, icon and open/close strings are read in setUp,
	 * and menu and app name in onCreateOptionsMenu, so the setters must run before setUp.
	 */
	private int _appName, _menuRes, _drawerShadow, _icDrawer, _drawerOpen, _drawerClose;

	public void setAppName(int appName) {
		_appName = appName;
	}

	public void setMenuRes(int menuRes) {
		_menuRes = menuRes;
	}

	public void setDrawerShadow(int drawerShadow) {
		_drawerShadow = drawerShadow;
	}

	public void setIcDrawer(int icDrawer) {
		_icDrawer = icDrawer;
	}

	public void setNavigationDrawerOpen(int drawerOpen) {
		_drawerOpen = drawerOpen;
	}

	public void setNavigationDrawerClose(int drawerClose) {
		_drawerClose = drawerClose;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
		// The host's views and drawer are ready only now, so the remembered section is shown here.
		selectItem(mCurrentSelectedPosition);
	}

	/**
	 * Called by the host activity once its layout is set.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// This view is the drawer child that is opened, closed and queried in the other methods.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerShadow(_drawerShadow, GravityCompat.START);

		// Enabling the home button lets its tap reach onOptionsItemSelected and so the toggle.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, _icDrawer,
				_drawerOpen, _drawerClose) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Putting back the activity title (Main sets it to the section) and rebuilding the
				// menu undoes what onCreateOptionsMenu showed while the drawer was open.
				getActivity().getActionBar().setTitle(getActivity().getTitle());
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};
		// syncState is posted so it runs after the layout has restored its open or closed state,
		// and the indicator then matches it.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Steps: record, check the row, close the drawer, then notify. For example, position 2 checks
	 * row 2, and the host shows the third section.
	 */
	protected void selectItem(int position) {
		mCurrentSelectedPosition = position;
		mDrawerListView.setItemChecked(position, true);
		// This is null if setUp has not run yet.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// While the drawer is open the action bar shows the app, not the section.
		if (isDrawerOpen()) {
			// The menu is inflated only while the drawer is open; when it is closed, this fragment
			// adds no items.
			inflater.inflate(_menuRes, menu);
			getActivity().getActionBar().setTitle(_appName);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home-button tap that opens or closes the drawer; other items
		// fall through to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
