/*
 * Base activity that sends screen views to the analytics tracker, attaches a Publicity banner on
 * request, and forwards pause, resume and destroy to that banner and to Facebook app event
 * logging.
 */
package base;

import ads.Publicity;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseActivity extends Activity {

	public Tracker _t;
	public Publicity _pub;
	
	public void sendScreenView(String name){
		LeositesApp _appContext = ((LeositesApp) getApplication());
		// The tracker comes from the application's cache, so each call reuses the same instance.
		_t = _appContext.getTracker(LeositesApp.TrackerName.APP_TRACKER, _appContext.getResTrackingId());
		_t.setScreenName(name);
		_t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void loadAd(ViewGroup layout){
		// Each call builds a new Publicity and replaces the previous reference.
		_pub = new Publicity(this, layout);
		_pub.LoadPublicity();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (_pub != null){
			_pub.Pause();
		}
		AppEventsLogger.deactivateApp(this, ((LeositesApp) getApplication()).getFbAppId());
	}
	@Override
	public void onResume() {
		super.onResume();
		if (_pub != null){
			_pub.Resume();
		}
		AppEventsLogger.activateApp(this, ((LeositesApp) getApplication()).getFbAppId());
	}
	
	@Override
	public void onDestroy() {
		// The banner is released before the activity's own teardown.
		if (_pub != null){
			_pub.Destroy();
		}
		super.onDestroy();
	}
}
