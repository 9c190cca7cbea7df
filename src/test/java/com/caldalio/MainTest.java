/*
 * Robolectric tests of the app's start and its main screen. Before each test Splash runs, as it
 * stores the settings the others read. The tests check the splash contents and its hand-off to
 * Main, and the drawer's entries, section display, Settings and exit entries. They also cover the
 * banner and its fallback image, the analytics screen view in dry-run mode, the rotation-lock
 * preference and that the pick survives recreation. Helpers read the drawer list, a view's text
 * and the fallback image resource.
 */
package com.caldalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.LeositesApp;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import util.NavDrawerItem;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The application shared by Splash and Main; its getters return the stored settings.
	 */
	private final LeositesApp app = (LeositesApp) RuntimeEnvironment.getApplication();
	private Splash splash;

	@Before
	public void startSplash() {
		// As at every start, Splash stores the settings that Main reads.
		splash = Robolectric.buildActivity(Splash.class).setup().get();
	}

	@Test
	public void splashStoresTheSettingsShowsItselfAndStartsMain() throws Exception {
		// Each setting must equal the resource Splash read it from.
		assertEquals(splash.getString(R.string.admobBanner), app.getDfpAd());
		assertEquals(Arrays.asList(R.drawable.ad1, R.drawable.ad2, R.drawable.ad3), Arrays.asList(
				app.getResImgViewAd1(), app.getResImgViewAd2(), app.getResImgViewAd3()));
		assertEquals(splash.getString(R.string.fbAppId), app.getFbAppId());
		assertEquals(R.xml.app_tracker, app.getResTrackingId());

		// The splash views use ids from the shared library's R class.
		assertEquals(splash.getString(R.string.visitanosSplash),
				text(splash.findViewById(com.leosites.shared.R.id.txtSplash)));
		assertEquals(R.drawable.splash_screen, shadowOf(((ImageView) splash.findViewById(
				com.leosites.shared.R.id.imgSplash)).getDrawable()).getCreatedFromResId());
		assertEquals(Color.parseColor(splash.getString(R.string.backgroundSplash)), ((ColorDrawable)
				splash.findViewById(com.leosites.shared.R.id.relativeView1).getBackground()).getColor());

		// This waits in real time, longer than Splash's delay before it starts Main.
		Thread.sleep(3500);
		assertEquals(Main.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void drawerListsTheEntriesAndShowsThePickedSection() {
		// setup runs the activity to resumed, so onActivityCreated has already shown position 0.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = drawerList(main);
		// The drawer has eight entries: six content sections, then two that are used below at
		// positions 6 and 7.
		int[] titles = { R.string.title_section1, R.string.title_section2, R.string.title_section3,
				R.string.title_section4, R.string.title_section5, R.string.title_section6,
				R.string.title_section7, R.string.title_section8 };
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(main.getString(titles[i]), ((NavDrawerItem) list.getItemAtPosition(i)).getTitle());
		}
		assertEquals(main.getString(R.string.title_section1), text(main.findViewById(R.id.section)));

		// Clicking position 2 shows the third title in the section view and the activity title,
		// and checks row 2.
		shadowOf(list).performItemClick(2);
		assertEquals(main.getString(R.string.title_section3), text(main.findViewById(R.id.section)));
		assertEquals(main.getString(R.string.title_section3), main.getTitle().toString());
		assertEquals(2, list.getCheckedItemPosition());
	}

	@Test
	public void settingsEntryStartsSettingsAndClosesTheDrawerAndExitFinishes() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Opened without animation so the drawer is open at once.
		drawer.openDrawer(GravityCompat.START, false);

		// Position 6 starts Settings for a result, with request code 1.
		shadowOf(drawerList(main)).performItemClick(6);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		// The drawer closes by animation; let it run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));

		// Position 7 finishes Main.
		shadowOf(drawerList(main)).performItemClick(7);
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerRequestsTheAdUnitAndFallsBackToAnImageWhenTheAdFails() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adLayout);
		// The first child is the ad view, using the ad unit that Splash stored.
		assertEquals(app.getDfpAd(), ((PublisherAdView) banner.getChildAt(0)).getAdUnitId());

		// With no ad server here, the ads SDK reports the failed load after some seconds.
		for (int i = 0; i < 300 && banner.getChildAt(0) instanceof PublisherAdView; i++) {
			// Polls up to 300 × 100 ms, idling the main looper each time so the SDK's failure
			// callback can run.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the failure, the ad view is replaced by exactly one image.
		assertEquals(1, banner.getChildCount());
		assertFallbackImage(banner.getChildAt(0));
	}

	@Test
	public void bannerWithoutNetworkIsAnImageAtOnce() {
		// Clearing the network before Main is built makes the banner start as an image.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adLayout);
		assertEquals(1, banner.getChildCount());
		assertFallbackImage(banner.getChildAt(0));
	}

	@Test
	public void pickedSectionSendsAScreenViewThroughTheAppTracker() throws Exception {
		// The permissions let analytics dispatch; dry-run mode logs "Would have sent hit" instead
		// of sending.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
		GoogleAnalytics.getInstance(app).setDryRun(true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(drawerList(main)).performItemClick(1);

		// The trailing comma ends the value, so a longer title that starts with this one does not
		// match.
		String screen = "cd=" + main.getString(R.string.title_section2) + ",";
		boolean sent = false;
		// Polls up to 50 × 100 ms. Logs accumulate, so any matching entry sets sent, including one
		// with the tracking id from app_tracker.
		for (int i = 0; i < 50 && !sent; i++) {
			Thread.sleep(100);
			for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("GAv4")) {
				sent |= log.msg.contains("Would have sent hit") && log.msg.contains(screen)
						&& log.msg.contains("t=screenview") && log.msg.contains("tid=UA-00000000-0");
			}
		}
		assertTrue(sent);
	}

	@Test
	public void settingsLockTheRotationOfMainWhenItResumes() {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		// Item 0 of the Settings list is the rotation-lock preference; each click toggles it.
		ListView preferences = Robolectric.buildActivity(Settings.class).setup().get().getListView();

		// pause then resume reruns Main.onResume, which reads the new value.
		shadowOf(preferences).performItemClick(0);
		main.pause().resume();
		// With the default portrait configuration, the lock chooses portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());

		shadowOf(preferences).performItemClick(0);
		main.pause().resume();
		// Clearing the preference restores unspecified orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.get().getRequestedOrientation());
	}

	@Test
	public void pickedSectionSurvivesRecreation() {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		// The pick goes through onSaveInstanceState and onCreate and is reapplied in
		// onActivityCreated after recreate.
		shadowOf(drawerList(main.get())).performItemClick(3);
		main.recreate();
		assertEquals(main.get().getString(R.string.title_section4),
				text(main.get().findViewById(R.id.section)));
		assertEquals(3, drawerList(main.get()).getCheckedItemPosition());
	}

	private static ListView drawerList(Main main) {
		// The drawer fragment's root view is its ListView.
		return (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void assertFallbackImage(View view) {
		// The fallback must be one of the three ad drawables Splash stored.
		int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
		assertTrue(Arrays.asList(R.drawable.ad1, R.drawable.ad2, R.drawable.ad3).contains(res));
	}
}
