// Stand-in for the ad service's listener; InterstitialAd calls onAdLoaded when it loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The real listener also has onAdClosed and onAdFailedToLoad, absent here.
	 */
	public void onAdLoaded() {
	}
}
