/*
 * Stores game settings and counters (sound, music, ads, graphics quality, play count, device
 * detection) in a shared-preferences file named "base_ref" through Prefs. Sound and music setters
 * only stage their value, so save must be called to write them; every other setter commits at
 * once, which also writes any staged values because all share one editor.
 */
package com.neo.game.fw.utils;

import com.neo.game.fw.activity.RGame;

public class GameRef 
{
	private Prefs mPrefs;	
	private static final String KEY_SOUND = "gf_sound";
	private static final String KEY_MUSIC = "gf_music";
	private static final String KEY_ADVISIBLE = "gf_ads";
	/**
	 * Joined with an app name to give one dismiss counter per app.
	 */
	private static final String KEY_LOCAL_ADS_DISMISS = "app_dismiss_";
	private static final String KEY_PLAY_TIMES = "gf_play_times";
	private static final String DEVICE_DETECTED = "device_detected";
	private static final String HD_SUPPORTED = "hd_supported";
	private static final String OPTIONS_GRAPH = "options_graph";
	
	public GameRef(RGame pGame)
	{
		mPrefs = new Prefs(pGame, "base_ref");
	}

	public Prefs getPrefs()
	{
		return mPrefs;
	}

	public boolean getSndOpt()
	{
		return mPrefs.getBoolean(KEY_SOUND, true);
	}	
	
	public boolean getMusicOpt()
	{
		return mPrefs.getBoolean(KEY_MUSIC, true);
	}	

	public void setSndOpt(boolean pFlag)
	{
		mPrefs.saveBoolean(KEY_SOUND, pFlag, false);
	}

	public void setMusicOpt(boolean pFlag)
	{
		mPrefs.saveBoolean(KEY_MUSIC, pFlag, false);
	}
	
	public void save()
	{
		mPrefs.commit();
	}
	
	public boolean getAdsOpt()
	{
		return mPrefs.getBoolean(KEY_ADVISIBLE, true);
	}
	
	public void setAdsOption(boolean pFlag)
	{
		mPrefs.saveBoolean(KEY_ADVISIBLE, pFlag, true);
	}	

	public int getDismissLocalAds(String pApp)
	{
		return mPrefs.getInteger(KEY_LOCAL_ADS_DISMISS+pApp, 0);
	}
	
	/**
	 * Read-then-write increment; the first call stores 1 because a missing counter reads as 0.
	 */
	public void dismissLocalAds(String pApp)
	{
		int n = getDismissLocalAds(pApp);		
		mPrefs.saveInteger(KEY_LOCAL_ADS_DISMISS+pApp, n+1, true);
	}
	
	public boolean getGraphOptions()
	{
		// Until a graphics choice is saved, the default follows the stored HD flag, which itself
		// defaults to false.
		return mPrefs.getBoolean(OPTIONS_GRAPH, isHDSupported());
	}
	
	public void saveGraphOptions(boolean pFlag)
	{
		mPrefs.saveBoolean(OPTIONS_GRAPH, pFlag, true);
	}
	
	public int getPlayTimes()
	{
		return mPrefs.getInteger(KEY_PLAY_TIMES, 0);
	}
	
	public void addPlayTime(int n)
	{
		// With 5 stored and n of 2, 7 is written.
		mPrefs.saveInteger(KEY_PLAY_TIMES, getPlayTimes()+n, true);
	}
	
	public boolean isDeviceDetected()
	{
		return mPrefs.getBoolean(DEVICE_DETECTED, false);
	}

	
	public void setDeviceDetected(boolean pFlag)
	{
		mPrefs.saveBoolean(DEVICE_DETECTED, pFlag, true);
	}

	
	public void setHDSupported(boolean pEnable)
	{
		mPrefs.saveBoolean(HD_SUPPORTED, pEnable, true);
	}
	
	public boolean isHDSupported()
	{
		return mPrefs.getBoolean(HD_SUPPORTED, false);
	}
}
