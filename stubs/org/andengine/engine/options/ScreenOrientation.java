/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR, PORTRAIT_SENSOR
}
