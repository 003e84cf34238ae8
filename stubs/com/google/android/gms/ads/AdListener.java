/* Ad SDK stand-in (stubs/): an ad service is not rebuilt; no banner or interstitial ever receives an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(final int pErrorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}
}
