/*
 * Holds static game settings read across the program: the intended 800x480 camera size, debug and
 * layout flags, AdMob unit ids and banner size, a leaderboard id, and integer ids for sounds and
 * music. MainActivity passes the sound and music ids to SoundUtils as keys when it registers each
 * .ogg file. It passes the ad codes and SIZE_AD to AdManager.load during loading.
 */
package com.neo.game.config;

import com.google.android.gms.ads.AdSize;

public class RConfig {
	public static String DEBUG_TAG = "NEO_DEBUGING";

	public static boolean DEBUG = false;

	/**
	 * Both dimensions are declared on one line; the width of 800 exceeds the height of 480, so the
	 * intended camera is landscape.
	 */
	public static float INTEND_CAMERA_WIDTH = 800, INTEND_CAMERA_HEIGHT = 480;

	public static boolean MULTI_RESOLUTION = false;

	public static boolean DEBUG_GRAPH_HD = true;

	public static String FACEBOOK_PAGE = "";

	private static boolean IS_HD_SUPPORTED = false;

	public static final String ADMOB_BANNER_CODE = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String ADMOB_INTERSTITIAL_CODE = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	public static String GG_LEADERBOARD = "";

	public static boolean FIX_WIDTH = false;
	/********************************************************************************************/
	/******************************************** SOUND *****************************************/
	/********************************************************************************************/

	public static int SOUND_CLICK = 0;
	public static int SOUND_cuoi = 1;
	public static int SOUND_cuoidone = 2;
	public static int SOUND_hello = 3;
	public static int SOUND_ho = 4;
	public static int SOUND_hoanthanhthaotac = 5;
	public static int SOUND_itemselect1 = 6;
	public static int SOUND_itemselect2 = 7;
	public static int SOUND_itemselect3 = 8;
	public static int SOUND_lalala = 9;
	public static int SOUND_mua = 10;
	public static int SOUND_nodua = 11;
	public static int SOUND_noilanh = 12;
	public static int SOUND_playbutton = 13;
	public static int SOUND_samset = 14;
	public static int SOUND_thayphuthuychao = 15;
	public static int SOUND_tich = 16;
	public static int SOUND_uongthuoc = 17;
	public static int SOUND_vaogamedongcua = 18;
	public static int SOUND_vunggayphep = 19;
	public static int SOUND_vuotmat = 20;
	public static int SOUND_win = 21;
	public static int SOUND_ximui = 22;
	public static int SOUND_xitmui = 23;
	public static int SOUND_dragon_down = 24;
	/********************************************************************************************/
	/******************************************** MUSIC *****************************************/
	/********************************************************************************************/
	public static int MUSIC_BG2 = 52;
	public static int MUSIC_BG1 = 50;

	public static boolean ADS_VISIBLE = true;
	public static boolean ADS_TYPE = true;

	// ad
	public static final AdSize SIZE_AD = AdSize.BANNER;

}
