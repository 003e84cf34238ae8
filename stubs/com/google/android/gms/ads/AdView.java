/* Ad SDK stand-in (stubs/): an ad service is not rebuilt; no banner or interstitial ever receives an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view; a load never brings an ad. */
public class AdView extends View {
	private String mAdUnitId;
	private AdSize mAdSize;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdUnitId(final String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void setAdSize(final AdSize pAdSize) {
		mAdSize = pAdSize;
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
