/*
 * Robolectric tests of the application class. After onCreate, exceptions on the ad worker thread
 * are logged under "ADMOB" and dropped, while those on other threads reach the handler that was
 * default before. getTracker keeps one tracker per name. The shared interstitial is requested
 * without being shown and holds the application as its context. Reflection helpers read private
 * fields to reach that context.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

import com.caldalio.R;
import com.caldalio.Splash;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeositesAppTest {

	/**
	 * The cast fails unless the manifest names LeositesApp as the application.
	 */
	private final LeositesApp app = (LeositesApp) RuntimeEnvironment.getApplication();

	@Test
	public void crashHandlerSwallowsAdWorkerExceptionsAndPassesOthersOn() throws Exception {
		// The earlier handler is saved and restored in finally, so the recording handler does not
		// leak into other tests.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<String> passedOn = Collections.synchronizedList(new ArrayList<String>());
		try {
			// The recording handler is installed before app.onCreate, so the app's handler finds
			// it as the one to pass exceptions on to.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					passedOn.add(thread.getName());
				}
			});
			app.onCreate();
			// A thread named like the ads SDK's worker: its exception must not be passed on.
			crash("AdWorker(Default) #1");
			assertTrue(passedOn.isEmpty());
			// The first ADMOB log entry is the message written for the dropped exception.
			assertEquals("AdWorker thread thrown an exception.", ShadowLog.getLogsForTag("ADMOB").get(0).msg);

			crash("worker");
			// Only the other thread is passed on, recorded by its name.
			assertEquals(Collections.singletonList("worker"), passedOn);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	/**
	 * join returns only after the uncaught-exception handler has run, because that handler runs on
	 * the dying thread before it ends.
	 */
	private static void crash(String threadName) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash");
			}
		}, threadName);
		thread.start();
		thread.join();
	}

	@Test
	public void oneTrackerPerNameWithTheFirstId() {
		// The first call builds the tracker from R.xml.app_tracker, and its "&tid" comes from that
		// resource.
		Tracker tracker = app.getTracker(LeositesApp.TrackerName.APP_TRACKER, R.xml.app_tracker);
		assertEquals("UA-00000000-0", tracker.get("&tid"));
		// Later calls return the cached tracker; the resource argument (0 here) is then ignored.
		assertSame(tracker, app.getTracker(LeositesApp.TrackerName.APP_TRACKER, 0));
	}

	@Test
	public void interstitialIsRequestedAndNotShownBeforeItLoads() throws Exception {
		// Splash runs first so the application holds the ad settings.
		Robolectric.buildActivity(Splash.class).create();
		BaseActivityInterstitial activity = Robolectric.buildActivity(BaseActivityInterstitial.class)
				.setup().get();
		activity.loadAd(new LinearLayout(activity));
		activity.SetAdUnitId("/YOUR_NETWORK_CODE/TYC_Interstitial");
		// ShadowLog keeps earlier entries, so only logs after this count are examined.
		int before = ShadowLog.getLogsForTag("Ads").size();
		activity.loadAdInterstitial(activity);

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
		List<String> after = new ArrayList<String>();
		for (ShadowLog.LogItem log : logs.subList(before, logs.size())) {
			after.add(log.msg);
		}
		assertTrue(after.toString(), after.contains("Using InterstitialAdManager from the client jar."));
		assertTrue(after.toString(), after.contains("Starting ad request."));

		BaseActivityInterstitial.showInterstitial();
		// The ad has not loaded yet, so showing it starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The shared interstitial outlives this activity, so it must hold the application instead.
		assertSame(app, contextOf(field(BaseActivityInterstitial.class, "_interstitial", null)));
	}

	/**
	 * Walks each declared field of the ad, then each declared field of that field's value. Returns
	 * the first value whose declared type is exactly Context, or null if there is none.
	 */
	private static Object contextOf(Object ad) throws Exception {
		for (Field inner : ad.getClass().getDeclaredFields()) {
			Object client = field(ad.getClass(), inner.getName(), ad);
			for (Field f : client.getClass().getDeclaredFields()) {
				if (f.getType() == Context.class) {
					return field(client.getClass(), f.getName(), client);
				}
			}
		}
		return null;
	}

	/**
	 * Reads a declared field, not an inherited one, past its access modifier; owner is null for a
	 * static field.
	 */
	private static Object field(Class<?> type, String name, Object owner) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
