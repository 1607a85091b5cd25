package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google's ad SDK: an empty view that loads and shows no ad.
 */
public class NativeExpressAdView extends FrameLayout {

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here, while the real view requests an ad and shows it.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
