/* Ad SDK stand-in (stubs/): an ad service is not rebuilt; no banner or interstitial ever receives an ad. */
package com.google.android.gms.ads;

public class AdRequest {
	/** A request the stand-in cannot fill. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
