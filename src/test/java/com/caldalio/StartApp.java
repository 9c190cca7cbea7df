/*
 * Runs the app as the launcher would and reports what it shows. It resolves the launcher activity
 * from the manifest, builds it from the launch intent, and prints its view tree and a PNG. After
 * Splash's delay, it builds Main from the intent Splash started. It then waits up to 15 s for the
 * banner to become an image and opens the drawer. Last, it prints and captures Main the same way.
 * Native graphics mode makes draw produce real pixels for the screenshots.
 */
package com.caldalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would (mvn test -Dtest=StartApp): the launcher activity, then the
 * screen it hands on to; prints what each shows and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Restricting the intent to the app's own package makes resolveActivity return this app's
		// launcher.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Activity splash = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + splash.getClass().getSimpleName() + " (app "
				+ splash.getApplication().getClass().getName() + ")");
		print(splash.getWindow().getDecorView(), "");
		screenshot(splash, "splash");

		Thread.sleep(3500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash started " + next.getComponent().getClassName()
				+ ", finishing: " + splash.isFinishing());
		// Main gets the exact intent Splash started, with any extras it carries.
		Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
		System.out.println("== Main, title: " + main.getTitle());
		ViewGroup ads = (ViewGroup) main.findViewById(R.id.adLayout);
		// Stops when the first child's simple class name is exactly "ImageView", or after 150 ×
		// 100 ms. The waiting line is printed only on the first pass.
		for (int i = 0; i < 150 && !(ads.getChildCount() > 0 && ads.getChildAt(0).getClass()
				.getSimpleName().equals("ImageView")); i++) {
			if (i == 0) {
				System.out.println("banner: " + ads.getChildAt(0) + ", waiting for the ads SDK");
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		// Runs what opening the drawer posted, so the printout and screenshot show it open.
		shadowOf(Looper.getMainLooper()).idle();
		print(main.getWindow().getDecorView(), "");
		screenshot(main, "main");
	}

	/**
	 * Depth-first, with two spaces of indent per level. Only visible views of nonzero width are
	 * printed, but children of skipped groups are still visited. An ImageView with a drawable
	 * shows its drawable's resource name instead of text.
	 */
	private static void print(View v, String indent) {
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			// res > 0 leaves out drawables not created from a resource.
			text = res > 0 ? " @drawable/" + v.getResources().getResourceEntryName(res) : "";
		}
		if (v.getVisibility() == View.VISIBLE && v.getWidth() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + text
					+ (v instanceof ListView ? " checked row " + ((ListView) v).getCheckedItemPosition() : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already have a nonzero size, because createBitmap rejects a width or
		// height of 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; mkdirs does nothing if the directory
		// already exists.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screens/" + name + ".png");
	}
}
