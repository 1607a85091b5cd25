package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK: a request that nothing ever sends.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			// Carries no targeting or extras, unlike the real request.
			return new AdRequest();
		}
	}
}
