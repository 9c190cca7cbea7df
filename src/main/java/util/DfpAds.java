/*
 * Maps each banner slot to an ad unit path string, exposed through the public adunitId field,
 * which the constructor sets once, for use with Utils.obtainAd.
 */
package util;

public enum DfpAds {
	STANDARD_BANNER_NOVENA("/YOUR_NETWORK_CODE/NYV_MobileApp320x50"), 
	STANDARD_BANNER_EMBARAZO("/YOUR_NETWORK_CODE/ESS_MobileApp320x50"), 
	STANDARD_BANNER_ROSARIO("/YOUR_NETWORK_CODE/SRC_MobileApp320x50"), 
	STANDARD_BANNER_ORACIONES("/YOUR_NETWORK_CODE/OCB_MobileApp320x50"), 
	STANDARD_BANNER_COCTELES("/YOUR_NETWORK_CODE/TYC_MobileApp320x50"), 
	STANDARD_BANNER_EJERCICIOS("/YOUR_NETWORK_CODE/EC_MobileApp320x50");

	public String adunitId;

	DfpAds(String adUnitId) {
		this.adunitId = adUnitId;
	}
}
