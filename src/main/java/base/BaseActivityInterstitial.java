/*
 * Adds a full-screen interstitial to BaseActivity.
 */
package base;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivityInterstitial extends BaseActivity {

	/**
	 * Static, so it is shared by every subclass instance; it is created once, with whatever unit
	 * id is set at that moment.
	 */
	private static InterstitialAd _interstitial = null;
	private boolean _bShowPublicity = true;
	private String _adUnitId = "";
	
	
	public void SetAdUnitId(String adUnitId){
		_adUnitId = adUnitId;
	}

	public void loadAdInterstitial(Context mContext) {
		// _pub must already exist, so loadAd has to run before this method.
		_bShowPublicity = _pub.ShowPublicity();
		if (_bShowPublicity){
			if(_interstitial == null){
				_interstitial = new InterstitialAd(getApplicationContext());
				_interstitial.setAdUnitId(_adUnitId);
			}
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				_interstitial.loadAd(adRequest);
			} catch (Exception e) {}
		}
	}
	
	public static void showInterstitial() {
		// Shows the ad only once a request has finished loading.
		if(_interstitial.isLoaded()){
			_interstitial.show();
		}
	}
}
