/*
 * Robolectric tests of the helpers in util. A local HTTP server checks that getUrlText returns a
 * body, or an empty string on 404, and that the connectivity check pings only when a network is
 * active. Other tests cover list height as rows plus dividers, a message dialog that closes within
 * two seconds, orientation lock from configuration and display rotation, and view-holder reuse in
 * NavDrawerListAdapter.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalio.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void urlTextAndConnectivityCheck() throws Exception {
		// connectivity.example and localhost are this machine (src/test/resources/hosts).
		final AtomicInteger pings = new AtomicInteger();
		// Port 80 lets plain http URLs with no port reach this server; backlog 0 means the system
		// default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = "hola".getBytes("UTF-8");
				if (path.equals("/ping.htm")) {
					pings.incrementAndGet();
				}
				// Only "/missing" gets 404; every path gets the four-byte body "hola".
				exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			assertEquals("hola", Utils.getUrlText("http://localhost/text"));
			assertEquals("", Utils.getUrlText("http://localhost/missing"));

			// With a network, the check pings "/ping.htm" once.
			assertTrue(new Utils(activity).isFullyConnected());
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
			assertFalse(new Utils(activity).isFullyConnected());
			// The count is still 1, so without an active network the check returned false without
			// pinging.
			assertEquals(1, pings.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void listHeightIsRowsPlusDividers() {
		ListView list = new ListView(activity);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		list.setDividerHeight(2);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = new View(activity);
				row.setMinimumHeight(48);
				return row;
			}
		});
		Utils.setListViewHeightBasedOnChildren(list);
		// The dividers lie only between rows: 3 × 48 + 2 × 2 = 148.
		assertEquals(3 * 48 + 2 * 2, list.getLayoutParams().height);
	}

	@Test
	public void messageIsGoneAfterTwoSeconds() {
		new Utils(activity).ShowMessage(activity, "Cargando");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Advancing the main looper 2 s dismisses the dialog, so its close is scheduled there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void lockPicksTheReverseOrientationsAndEnableUndoesIt() {
		Utils utils = new Utils(activity);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// With the portrait configuration and rotation 90, the lock chooses reverse portrait.
		utils.mLockScreenRotation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
		utils.mEnableScreenRotation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

		// A landscape configuration with rotation 270 makes the lock choose reverse landscape.
		RuntimeEnvironment.setQualifiers("+land");
		Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		new Utils(landscape).mLockScreenRotation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, landscape.getRequestedOrientation());
	}

	@Test
	public void recycledDrawerRowKeepsItsHolderAndShowsTheNewItem() {
		NavDrawerListAdapter adapter = new NavDrawerListAdapter(activity, R.layout.drawer_list_item,
				Arrays.asList(new NavDrawerItem("Ron", R.drawable.ic_action_ron),
						new NavDrawerItem("Vodka", R.drawable.ic_action_vodka)),
				R.layout.drawer_list_item, R.id.icon, R.id.title);
		ListView parent = new ListView(activity);
		// A new row is inflated and its holder stored as the tag.
		View row = adapter.getView(0, null, parent);
		Object holder = row.getTag();

		// When the row is passed back as convertView, it is reused with the same holder and
		// rebound to item 1.
		assertSame(row, adapter.getView(1, row, parent));
		assertSame(holder, row.getTag());
		assertEquals("Vodka", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.ic_action_vodka, shadowOf(((ImageView) row.findViewById(R.id.icon))
				.getDrawable()).getCreatedFromResId());
	}
}
