package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's ad SDK: no ad is ever loaded or shown.
 */
public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	/**
	 * Fixed false here, while the real SDK reports true once an ad has loaded.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
