/*
 * Owns one banner AdView and one InterstitialAd attached to the game's root layout. add must run
 * first: it records the activity, and every view and ad-load step is posted to the UI thread. The
 * interstitial listener keeps mInterstitialAdReady in step with loading. A load sets it, a failed
 * load clears it, and closing the ad or leaving the app requests the next one. showFullScreenAds
 * shows an ad only when that flag is set and the ad reports loaded; reloadAd rebuilds both ads
 * with new unit ids.
 */
package com.neo.game.fw.ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.utils.RLog;

public class AdMobUtils {

	/**
	 * Banner positions accepted by showAd; other values leave the banner's layout as it is.
	 */
	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_CENTER = 4;
	public static final int BOTTOM_RIGHT = 5;


	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Set by the listener when an interstitial loads; cleared on a failed load and after each
	 * show.
	 */
	private boolean mInterstitialAdReady;
	/**
	 * True once any interstitial request has been made; only add resets it, so showFullScreenAds
	 * starts a request on its own at most once.
	 */
	private boolean mRequestFullScreenAd;
	private RGame mActivity;

	boolean hck = false;
	


	/**
	 * Builds the banner at the top-left of the root layout and the interstitial, then starts
	 * loading both; the root layout must already exist. When called off the UI thread the work is
	 * queued, so the returned mAdView may still be null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected AdView add(final RGame pContext, final AdSize pSize, final String pId, final String pInterstitialAdId  ) {
		mActivity = pContext;
		mRequestFullScreenAd = false;
		pContext.runOnUiThread (new Runnable () {
			public void run() {
				mAdView = new AdView(pContext);
				mAdView.setAdUnitId(pId);
				mAdView.setAdSize(pSize);
				// The software layer type is set only on API level 11 and up, where setLayerType
				// exists.
				if (Build.VERSION.SDK_INT >= 11 )
					mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				mAdView.setLayoutParams(relativeLayoutLayoutParams);
				pContext.getRootLayout().addView(mAdView);
				mInterstitialAd = new InterstitialAd (pContext);
				mInterstitialAd.setAdUnitId(pInterstitialAdId);
				// onAdClosed and onAdLeftApplication request the next interstitial, so a new one
				// loads after each display.
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						requestNewInterstitialAd ();
					}
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						setInterstitialAdReady(false	);
					}
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						requestNewInterstitialAd ();
					}

					public void onAdLoaded() {
						super.onAdLoaded();
						setInterstitialAdReady (true);
					}
				});
				AdRequest adRequest = createAdRequest ();
				mAdView.loadAd(adRequest);
				requestNewInterstitialAd ();
			}
		});
		return mAdView;
	}
	
	/**
	 * Swaps in a new banner and interstitial with the given unit ids. The banner is always the
	 * standard size at top-left and is made visible, whatever size add used. Does nothing before
	 * add has run.
	 */
	public void reloadAd (final String pID, final String pInterstitialAdId) {
		if (mAdView != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable () {
				
				@Override
				public void run() {
					mActivity.getRootLayout ().removeView(mAdView);
					mInterstitialAd = null;
					mAdView = new AdView(mActivity);
					mAdView.setAdSize(AdSize.BANNER);
					mAdView.setAdUnitId(pID);
					RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mAdView.setLayoutParams(relativeLayoutLayoutParams);
					AdRequest adRequest = createAdRequest();
					mActivity.getRootLayout().addView(mAdView);
					mAdView.loadAd(adRequest);
					mAdView.setVisibility(View.VISIBLE);
					mInterstitialAd = new InterstitialAd (mActivity);
					mInterstitialAd.setAdUnitId(pInterstitialAdId);
					mInterstitialAd.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							requestNewInterstitialAd ();
						}
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							setInterstitialAdReady(false);
						}
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
							requestNewInterstitialAd ();
						}

						public void onAdLoaded() {
							super.onAdLoaded();
							setInterstitialAdReady (true);
						}
					});
					requestNewInterstitialAd ();
				}
			});
		}
	}
	

	/**
	 * Moves the banner to one of the six positions and makes it visible; e.g. BOTTOM_CENTER (4)
	 * aligns it to the parent bottom and centers it horizontally. Does nothing until add has
	 * created the banner.
	 */
	protected void showAd (final int pos) {
		if (mActivity != null && mAdView != null)
			mActivity.runOnUiThread(new Runnable () {
				
				@Override
				public void run() {
					switch (pos) {
					case TOP_LEFT:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
					}
					break;
					case TOP_CENTER:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						relativeLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
						break;
					}
					case TOP_RIGHT:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
						break;
					}
					case BOTTOM_LEFT:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
					}
					break;
					case BOTTOM_CENTER:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						relativeLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
						break;
					}
					case BOTTOM_RIGHT:{
						RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						mAdView.setLayoutParams(relativeLayoutLayoutParams);
						break;
					}
					// An unknown position keeps the current layout parameters but still shows the
					// banner.
					default:
						break;
					}
					mAdView.setVisibility(View.VISIBLE);
				}
			});
	}
	

	/**
	 * INVISIBLE hides the banner but keeps its layout space; the view stays in the root layout.
	 */
	protected void hideAd () {
		if (mActivity != null && mAdView != null) {
			mActivity.runOnUiThread (new Runnable () {
				
				@Override
				public void run() {
					mAdView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	


	/**
	 * Returns true when the ready flag was set at call time. The actual show runs later on the UI
	 * thread and happens only if isLoaded() still agrees, so true does not guarantee a display.
	 */
	protected boolean showFullScreenAds () {
		boolean canShow = true;
		RLog.e ("ADMOB 222 = ", mInterstitialAd, mRequestFullScreenAd, mInterstitialAdReady);
		if (mActivity == null || mInterstitialAd == null) {
			canShow = false;
		}
		else {
			// Starts a request if none has been made yet; this call still fails unless an earlier
			// ad is already ready.
			if (!mRequestFullScreenAd)
				requestNewInterstitialAd ();
			if (mInterstitialAdReady) {
				mActivity.runOnUiThread(new Runnable () {
					
					@Override
					public void run() {
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
							// Clearing the flag stops repeat shows of the same ad until onAdLoaded
							// fires for the next one.
							mInterstitialAdReady = false;
						}
					}
				});
			}
			else {
				canShow = false;
			}
		}
		return canShow;	
	}
	
	private void setInterstitialAdReady (boolean pFlag) {
		mInterstitialAdReady = pFlag;
	}
	
	/**
	 * Marks a request as made and loads a fresh ad on the UI thread; it returns early until add
	 * has created the interstitial.
	 */
	private void requestNewInterstitialAd() {
		RLog.e ("ADMOB 111 = ", mInterstitialAd, mRequestFullScreenAd, mInterstitialAdReady);
		if (mActivity == null || mInterstitialAd == null) {
			return;
		} else {
			mRequestFullScreenAd = true;
			mActivity.runOnUiThread(new Runnable () {

				@Override
				public void run() {
					try{
						mInterstitialAd.loadAd (createAdRequest ());
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	/**
	 * A plain request with no targeting or test-device options, used for both banner and
	 * interstitial loads.
	 */
	private AdRequest createAdRequest () {
		AdRequest.Builder builder = new AdRequest.Builder ();
		
		return builder.build();
	}
	
}
