/*
 * Integer scene ids; SplashScene passes SPLASH as its RScene id.
 */
package com.neo.game.fw.scene;

public interface IRScene {
	int SPLASH = 0;
	int PROMOTED = 1;
	int LOCAL_ADS=2;

}
