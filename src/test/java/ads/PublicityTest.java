/*
 * Robolectric tests of how Publicity manages its banner inside a container. Once a load has
 * succeeded, a later failure keeps the same banner, and Destroy lets a new banner be requested.
 * With no active network, a fallback image is shown instead, and Destroy removes it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldalio.Splash;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicityTest {

	private Splash activity;
	private LinearLayout layout;

	@Before
	public void setUp() {
		// Splash is the app's first BaseActivity and stores the ad settings.
		activity = Robolectric.buildActivity(Splash.class).create().get();
		// The container that Publicity fills; a new one is made for each test.
		layout = new LinearLayout(activity);
	}

	@Test
	public void failureAfterALoadKeepsTheBannerAndDestroyLetsItRequestAgain() {
		Publicity publicity = new Publicity(activity, layout);
		publicity.LoadPublicity();
		View banner = layout.getChildAt(0);
		assertTrue(banner instanceof PublisherAdView);

		// A no-fill failure after a successful load must leave the same ad view as the only child.
		publicity.onAdLoaded();
		publicity.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals(1, layout.getChildCount());
		assertSame(banner, layout.getChildAt(0));

		publicity.Destroy();
		publicity.LoadPublicity();
		// The last child is read, because only the new banner's presence is asserted, not the
		// removal of the old one.
		View again = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(again instanceof PublisherAdView);
		assertNotSame(banner, again);
	}

	@Test
	public void destroyRemovesTheFallbackImage() {
		// With no active network, LoadPublicity puts an image in place of an ad view.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Publicity publicity = new Publicity(activity, layout);
		publicity.LoadPublicity();
		assertTrue(layout.getChildAt(0) instanceof ImageView);

		publicity.Destroy();
		assertEquals(0, layout.getChildCount());
	}
}
