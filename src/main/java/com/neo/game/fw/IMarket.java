package com.neo.game.fw;

/**
 * Store-specific hooks; getMarket returns one of the constants below.
 */
public interface IMarket {
	
	public static final int GOOGLE_PLAY =  0;
	public static final int AMAZON_STORE = 1;
	public static final int SAMSUNG_STORE = 2;
	
	/**
	 * 
	 * @return 0 for google play | 1 for amazon store | 2 for samsung galaxy apps
	 */
	public int getMarket();
	public IAPMethod getPaymentMethod();
	public String getMarketLink();
	public void setGameMode();
}
