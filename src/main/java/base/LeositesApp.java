/*
 * Application object that holds app-wide ad and analytics settings, which are filled in by
 * setAllInitData and read through the getters by the activities and the banner. onCreate installs
 * a process-wide uncaught exception handler that only logs exceptions from ad worker threads and
 * passes every other exception on. getTracker lazily creates one analytics Tracker per TrackerName
 * and caches it for later calls.
 */
package base;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class LeositesApp extends Application {

	private boolean _showPublicity = true;
	private boolean _showPublicityVerified = false;
	 private String _dfpAd = "";
	 private int _resImgViewAd1;
	 private int _resImgViewAd2;
	 private int _resImgViewAd3;
	 private String _fbAppId = null;
	 private int _resTrackingId;

	public void setAllInitData(String dfpAd, int resImgViewAd1, int resImgViewAd2, int resImgViewAd3, String fbAppId, int resTrackingId){
		_dfpAd = dfpAd;
		_resImgViewAd1 = resImgViewAd1;
		_resImgViewAd2 = resImgViewAd2;
		_resImgViewAd3 = resImgViewAd3;
		_fbAppId = fbAppId;
		_resTrackingId = resTrackingId;
	}

	 public void setShowPublicity(boolean val) {
			_showPublicity = val;
		}

		public  boolean getShowPublicity() {
			return _showPublicity;
		}
	public void setShowPublicityVerified (boolean val) {_showPublicityVerified = val;}

	public boolean getShowPublicityVerified () {return _showPublicityVerified;}

	 public void setDfpAd(String val) {
		 _dfpAd = val;
	 }

	 public String getDfpAd() {
		 return _dfpAd;
	 }

	 public void setResImgViewAd1(int resImgView) {
		 _resImgViewAd1 = resImgView;
	 }

	 public  int getResImgViewAd1() {
		 return _resImgViewAd1;
	 }

	 public void setResImgViewAd2(int resImgView) {
		 _resImgViewAd2 = resImgView;
	 }


	 public  int getResImgViewAd2() {
		 return _resImgViewAd2;
	 }

	 public void setResImgViewAd3(int resImgView) {
		 _resImgViewAd3 = resImgView;
	 }


	 public  int getResImgViewAd3() {
		 return _resImgViewAd3;
	 }

	 public void setFbAppId(String val) {
		 _fbAppId = val;
	 }

	 public String getFbAppId() {
		 return _fbAppId;
	 }

	 public void setResTrackingId(int val) {
		 _resTrackingId = val;
	 }

	 public int getResTrackingId() {
		 return _resTrackingId;
	 }

	@Override
	public void onCreate() {
		super.onCreate();


		// The previous handler is captured before it is replaced, so delegating to it cannot loop
		// back into this handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                // A crash is decided by thread name: a thread named, for example, "AdWorker #2"
                // only produces a warning and the process keeps running.
                if (thread.getName().startsWith("AdWorker")) {
                    // Exceptions from the ad worker thread are only logged
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
                } else {
                    if (defaultHandler != null){
                        defaultHandler.uncaughtException(thread, ex);
                    } else {
                        // With no earlier handler to delegate to, the error is rethrown wrapped in
                        // a RuntimeException.
                        throw new RuntimeException("No default uncaught exception handler.", ex);
                    }

                }
            }
        });
	}

	public enum TrackerName {
		APP_TRACKER,
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * resTrackingId is used only on the first call for a given trackerId. Later calls return the
	 * cached tracker whatever id they pass. The method is synchronized so that two threads cannot
	 * both create a tracker for the same key.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId, int resTrackingId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(resTrackingId);
			t.enableAdvertisingIdCollection(true);

			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
