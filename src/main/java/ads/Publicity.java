/*
 * Shows one banner in a given layout. It uses a network ad whose listener callbacks report success
 * or failure, or a local image when the device is offline or the ad fails. LoadPublicity adds the
 * view, onAdLoaded and onAdFailedToLoad then settle bLoaded, and Resume, Pause and Destroy follow
 * the host activity's lifecycle.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.LeositesApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import util.Utils;

public class Publicity extends AdListener {

	protected PublisherAdView _adView = null;
	private ImageView _imgView = null;

	private Utils _ut;
	private ViewGroup _layout;
	private Context _context;
	private LeositesApp _appContext;

	/**
	 * Set once either view is showing. It blocks a second network request and keeps a later
	 * failure from swapping out a banner that is already shown.
	 */
	Boolean bLoaded = false;

	public Publicity(Activity activity, ViewGroup layout) {
		_ut = new Utils(activity);
		_layout = layout;
		_context = activity;
		_appContext = ((LeositesApp) activity.getApplicationContext());
	}

	public void LoadPublicity(){
		if (ShowPublicity()) {
			if (_ut.bNetwork && !bLoaded) {
				try {
					_adView = _ut.obtainAd(_appContext.getDfpAd());
					_adView.setAdListener(this);
					_layout.addView(_adView);
				    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				    _adView.loadAd(adRequest);
				} catch (Exception e) {
					// Any exception while creating, attaching or requesting the banner ends here,
					// and loadAlternativeAd also removes a banner that was already added to the
					// layout.
					loadAlternativeAd();
				} 
			} else {
				// Reached when _ut.bNetwork is false or bLoaded is already set. No listener runs
				// on this path, so the flag is set directly.
				_imgView = _ut.obtainImg(_appContext);
				_layout.addView(_imgView);
				bLoaded = true;
			}
		}
	}
	
	public boolean ShowPublicity (){
		return true;
	}
	
	public void Resume(){
		if (_adView != null){
			_adView.resume();
		}
	}
	public void Pause(){
		if (_adView != null){
			_adView.pause();
		}
	}
	public void Destroy(){
		if (_adView != null){
			_adView.removeAllViews();
			_adView.destroy();
		}
		if (_imgView != null) {
			_layout.removeView(_imgView);
			_imgView = null;
		}
		// Cleared so that a later LoadPublicity on this object can request again.
		bLoaded = false;
	}
	
	// Métodos implementados para el AdListener
	@Override
	public void onAdLoaded() {
		bLoaded = true;
	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		if (!bLoaded)
		{
			loadAlternativeAd();
		}
	}
	
	// Replaces the banner with the local fallback image
	private void loadAlternativeAd() {
		if(_adView != null){
			_layout.removeView(_adView);
			_adView.destroy();
			_adView = null;
		}
		_imgView = _ut.obtainImg(_appContext);
		_layout.addView(_imgView);
		bLoaded = true;
	}
}
