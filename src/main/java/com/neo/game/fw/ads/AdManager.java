/*
 * Static front for the banner and interstitial held in a single AdMobUtils. load must be called
 * first. It resets the interstitial counter, decides from RConfig.ADS_VISIBLE whether ads are on,
 * and creates the banner, picking a size from the screen class when none is given. Later show
 * calls do nothing while ads are off; hide calls only need the AdMobUtils to exist. Full-screen
 * requests are capped per load.
 */
package com.neo.game.fw.ads;

import android.content.res.Configuration;

import com.google.android.gms.ads.AdSize;
import com.neo.game.config.RConfig;
import com.neo.game.fw.activity.RGame;

public class AdManager {

	private static AdMobUtils mAdMobUtils;
	private static boolean mEnableAds;
	private static RGame mGame;
	private static int mCurrentShow;
	public static boolean mEnable;
	public static void load (RGame pGame, AdSize pAdSize, String pBannerAdId, String pFullScreenAdId) {
		mCurrentShow = 0;
		mGame = pGame;
		mEnableAds = true;
		mEnable = mGame.getE();
		if (!RConfig.ADS_VISIBLE) {
			mEnableAds = false;
		}
		if (mEnableAds) {
			mAdMobUtils = new AdMobUtils ();
			int screenLayout = mGame.getResources ().getConfiguration ().screenLayout;
			int screenLayoutSize = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
			// With no size given, extra-large screens get a leaderboard banner; large and all
			// other screens get the standard banner.
			if (pAdSize == null) {
				if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					mAdMobUtils.add (mGame,
							AdSize.LEADERBOARD,
							pBannerAdId,
							pFullScreenAdId);
				}
				else if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					mAdMobUtils.add (mGame,
							AdSize.BANNER,
							pBannerAdId,
							pFullScreenAdId);
				}
				else
					mAdMobUtils.add (mGame,
							AdSize.BANNER,
							pBannerAdId,
							pFullScreenAdId);
			} else {
				mAdMobUtils.add (mGame,
						pAdSize,
						pBannerAdId,
						pFullScreenAdId);
			}
		}
	}
	
	public static String getMarketLink (String pPackageName) {
		return "market://details?id="+pPackageName;
	}
	
	public static String getWebAppLink (String pPackageName) {
		return "https://play.google.com/store/apps/details?id="+pPackageName;
	}
	


	
	/**
	 * Blocks later show calls and hides the current banner; only calling load again turns ads back
	 * on.
	 */
	public static void disableAds (){
		mEnableAds = false;
		if (mAdMobUtils != null)
			mAdMobUtils.hideAd ();
	}
	
	public static void admobBannerShow (int position){
		if (mEnableAds)
			mAdMobUtils.showAd(position);
	}
	
	public static void admobBannerShow (int position, boolean pReload){
		if (mEnableAds) {
			mAdMobUtils.showAd(position);
		}
	}
	
	public static void admobBannerHide (){
		if (mAdMobUtils != null)
			mAdMobUtils.hideAd ();

	}
	
	/**
	 * Every call counts, even when ads are off or nothing is ready, and from the fifth call after
	 * load it returns false without trying. It returns true only when AdMobUtils reports an
	 * interstitial was ready.
	 */
	public static boolean admobFullScreenShow (){
		boolean showSuccess = false;
		mCurrentShow++;
		if (mCurrentShow > 4 ) {
			return false;
		}
		if (mEnableAds && mAdMobUtils != null) {
			showSuccess =  mAdMobUtils.showFullScreenAds ();
			if (showSuccess)
				return true;
		}
		return false; 
	}
}
