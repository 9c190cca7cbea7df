/*
 * Helpers bound to one activity. The constructor records whether an active network exists, and
 * isFullyConnected confirms that with a live HTTP request. Other methods build banner ad and
 * random image views laid out for a LinearLayout parent, pin or release the screen orientation,
 * show a timed message, fetch a URL's text and size a ListView to fit all its rows.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import base.LeositesApp;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {
	private final Activity mActivity;
	/**
	 * Set only in the constructor, and true only if an active network was connected at that
	 * moment; when it is false, isFullyConnected returns false without making a request.
	 */
	public Boolean bNetwork = false;

	public Utils(Activity activity) {
		mActivity = activity;

		ConnectivityManager connMgr = (ConnectivityManager)mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			bNetwork = true;
		}

	}

	/**
	 * dfpAd is an ad unit path such as a DfpAds adunitId; the view is configured for a banner but
	 * no ad request is made here.
	 */
	public PublisherAdView obtainAd(String dfpAd) {
		PublisherAdView adView = new PublisherAdView(mActivity);
		adView.setAdUnitId(dfpAd);
		adView.setAdSizes(AdSize.BANNER);

		LinearLayout.LayoutParams lAdParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lAdParams.gravity = Gravity.CENTER_HORIZONTAL;
		adView.setLayoutParams(lAdParams);

		return adView;
	}

	public ImageView obtainImg(LeositesApp mContext) {
		ImageView imgView = new ImageView(mActivity);

		LinearLayout.LayoutParams lAdParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lAdParams.gravity = Gravity.CENTER_HORIZONTAL;
		imgView.setLayoutParams(lAdParams);

		// nextFloat lies in [0,1), which splits into three ranges: 0.2 picks image 1, 0.5 picks
		// image 2 and 0.9 picks image 3, each about a third of the time.
		float rdmf = new Random().nextFloat();

		if (rdmf <= 0.33) {
			imgView.setImageResource(mContext.getResImgViewAd1());
		} else if (rdmf <= 0.67) {
			imgView.setImageResource(mContext.getResImgViewAd2());
		} else {
			imgView.setImageResource(mContext.getResImgViewAd3());
		}
		return imgView;
	}

	public void mLockScreenRotation() {

		/*
		 * Locks the requested orientation to the current one
		 */
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
			// Before Froyo only the configuration orientation is used, so the lock is plain
			// portrait or landscape, and any other value leaves the request unchanged.
			switch (mActivity.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			default:
				break;
			}
		}else{
			// The display rotation shows which way up the device is held, and combined with the
			// configuration orientation it selects the reverse variants.
			int iRotation = ((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRotation();
			int iOrientation = mActivity.getResources().getConfiguration().orientation;

			switch (iRotation) {
			case Surface.ROTATION_0:
				switch (iOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				default:
					break;
				}
				break;
			// For example, rotation 90 with a portrait configuration requests reverse portrait,
			// while a landscape configuration keeps plain landscape.
			case Surface.ROTATION_90:
				switch (iOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				default:
					break;
				}
				break;
			case Surface.ROTATION_180:
				switch (iOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				default:
					break;
				}
				break;
			case Surface.ROTATION_270:
				switch (iOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				default:
					break;
				}
				break;
			default:
				switch (iOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				default:
					break;
				}
				break;
			}
		}
	}

	public void mEnableScreenRotation() {
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public void ShowMessage(Context c, String message) {
		// Shows the message in a progress dialog with an empty title, which timerDelayRemoveDialog
		// dismisses after 2000 ms.
		Dialog dialog = ProgressDialog.show(c, "", message, false);
		timerDelayRemoveDialog(2000, dialog);
	}

	private void timerDelayRemoveDialog(long time, final Dialog d) {
		// The Handler binds to the calling thread's Looper, so the caller needs one, normally the
		// UI thread, and dismiss runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				d.dismiss();
			}
		}, time);
	}

	/**
	 * Returns the response body, or an empty string when the request or the handler throws,
	 * including for status codes of 300 and above, which BasicResponseHandler rejects.
	 */
	public static String getUrlText(String url) {
		String sRet;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			sRet = httpClient.execute(get, responseHandler);
		}
		catch (Exception e) {
			sRet = "";
			e.printStackTrace();
		}
		finally {
			// Shutting down the connection manager in finally releases the connections on both
			// success and failure; each call creates a new client.
			httpClient.getConnectionManager().shutdown();
		}

		return sRet;
	}

	/**
	 * Returns true only when bNetwork is set and a fixed probe page answers HTTP 200; any
	 * exception, such as a timeout, yields false, and the calling thread blocks while waiting.
	 */
	public boolean isFullyConnected() {
		boolean bRet = false;

		if (!bNetwork) {
			bRet = false;
		} else {
			try {
				URL url = new URL(
						"http://connectivity.example/ping.htm");
				HttpURLConnection urlconn = (HttpURLConnection)url
						.openConnection();
				bRet = urlconn.getResponseCode() == HttpStatus.SC_OK;
				urlconn.disconnect();
			}
			catch (Exception e) {
				bRet = false;
				e.printStackTrace();
			}
		}
		return bRet;
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
	     ListAdapter listAdapter = listView.getAdapter();
	     if (listAdapter == null)
	        return;

	     // Each row is measured with at most the list's current width and unbounded height, so it
	     // reports its natural height.
	     int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
	     int totalHeight = 0;
	     View view = null;
	     for (int i = 0; i < listAdapter.getCount(); i++) {
	        // Passing null as convertView makes the adapter build a new row for each item, so
	        // every row can be measured.
	        view = listAdapter.getView(i, null, listView);
	        view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	     }
	     ViewGroup.LayoutParams params = listView.getLayoutParams();
	     // Adds one divider between each pair of rows: three rows of 40 px with 2 px dividers give
	     // 120 + 2*2 = 124 px, and max keeps an empty adapter at zero dividers.
	     params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	     listView.setLayoutParams(params);
	     listView.requestLayout();
	}
}
