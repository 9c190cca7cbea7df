package com.caldalio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseFragmentNavigation;

import java.util.ArrayList;
import java.util.List;

import util.NavDrawerItem;
import util.NavDrawerListAdapter;

/**
 * Navigation drawer for the main screen. onCreate hands the base class its title, menu, shadow,
 * icon and accessibility strings. onCreateView builds an eight-entry list and routes clicks by
 * position: one entry opens Settings, one closes the host activity, and the rest go to the
 * inherited selectItem.
 */
public class NavigationDrawerFragment extends BaseFragmentNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values are set during onCreate because the fragment lifecycle runs onCreate before
        // onCreateView and before the base class builds the drawer.
        setAppName(R.string.app_name);
        setMenuRes(R.menu.global);
        setDrawerShadow(R.drawable.drawer_shadow);
        setIcDrawer(R.drawable.ic_drawer);
        setNavigationDrawerOpen(R.string.navigation_drawer_open);
        setNavigationDrawerClose(R.string.navigation_drawer_close);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView, or this cast throws. attachToRoot is false because
        // the fragment manager attaches the returned view itself.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These indices follow the order of drawerItems below. Position 6 is the seventh
                // entry (settings icon) and 7 the eighth (exit). Reordering or inserting entries
                // means updating these numbers.
                if (position == 6){
                	// Request code 1 is sent from the fragment, so the result arrives in this
                	// fragment's onActivityResult.
                	startActivityForResult(new Intent(getActivity(), Settings.class), 1);
                	// mDrawerLayout is null until the base class sets up the drawer, so the guard
                	// avoids a NullPointerException.
                	if(mDrawerLayout != null){
                		mDrawerLayout.closeDrawer(mFragmentContainerView);
                	}
                } else if(position == 7){
                	// Exiting finishes the host activity without changing the selected position.
                	getActivity().finish();
                }else{
                	// All other positions, 0 to 5, go to the inherited selectItem, which uses the
                	// same index.
                	selectItem(position);
                }
            }
        });
        // The order of these additions defines the click positions handled above.
        List<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section1), R.drawable.ic_action_ron));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section2), R.drawable.ic_action_ginebra));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section3), R.drawable.ic_action_vodka));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section4), R.drawable.ic_action_aguardiente));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section5), R.drawable.ic_action_sin_alcohol));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section6), R.drawable.ic_action_others));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section7), R.drawable.ic_action_settings));
		drawerItems.add(new NavDrawerItem(getString(R.string.title_section8), R.drawable.ic_action_exit));
		
        // The item layout is passed twice, once as the row layout and once for the adapter's own
        // use, together with the ids of the icon and title views inside it.
        NavDrawerListAdapter customAdapter = new NavDrawerListAdapter(getActivity(),
                R.layout.drawer_list_item, drawerItems, R.layout.drawer_list_item, R.id.icon, R.id.title);
        mDrawerListView.setAdapter(customAdapter);
        // The selection kept by the base class is marked again in the rebuilt list.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }
}
