/*
 * Hooks the game activity exposes: focus and back-key handling, resource loading, root layout,
 * ads, play count and store links.
 */
package com.neo.game.fw;

import android.widget.RelativeLayout;

public interface IRGame {
	
	public void onLostFocus();
	public void onGainFocus();
	public void onHandleKeyBack();
	public void onLoadResource();
	public RelativeLayout getRootLayout();
	public void onCreateAd();
	public int getPlayTimes();
	public void rateMe();
	public void likeUs();
	public void onLoadComplete();
}
