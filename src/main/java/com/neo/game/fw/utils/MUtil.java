/*
 * Static helpers for placing and showing AndEngine entities, checking network state, and
 * formatting numbers and Base64 text.
 */
package com.neo.game.fw.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.base64.Base64;

public class MUtil {

	public static void setColor(Entity mEntity, int color) {
		// Alpha is ignored; each 0–255 channel is scaled to 0–1, so 0xFF8000 gives 1, about 0.502
		// and 0.
		mEntity.setColor(android.graphics.Color.red(color) / 255f, android.graphics.Color.green(color) / 255f, android.graphics.Color.blue(color)/ 255f);
	}
	
	public static void alignCenterX(float x0, RectangularShape mEntity, float cameraWidth)
	{
		// Centres within a span of cameraWidth starting at x0: width 100 in 480 from 0 gives x
		// 190; y is kept.
		mEntity.setPosition(x0 + (cameraWidth - mEntity.getWidth()) / 2, mEntity.getY());
	}
	
	public static void centerEntity(RectangularShape mEntity, float width, float height)
	{
		mEntity.setPosition((width - mEntity.getWidth()) / 2, (height - mEntity.getHeight()) / 2);
	}
	
	public static void visible(boolean flag, int pCount, IEntity... mEntity)
	{
		// A count of zero or less means every entity; a count above the array length throws.
		int len = pCount;
		if (pCount <=0)
		{
			len = mEntity.length;
		}
		for (int i = 0; i < len; i++)
		{
			visible(mEntity[i], flag);
		}
	}
	
	public static void visible(IEntity pEntity, boolean flag)
	{		
		pEntity.setVisible(flag);
		// Hidden entities also stop receiving updates.
		pEntity.setIgnoreUpdate(!flag);
	}
	
	public static boolean isOnline(Context pContext) {
	    ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	public static String formatDollarNumber(long pNumber)
	{
		// Only values above 999 get US thousands separators: 1234567 becomes "1,234,567", while
		// -1234 stays "-1234".
		return pNumber > 999 ? String.format(Locale.US, "%,d", pNumber): String.valueOf(pNumber);
	}
	
	static public String getS(String pBase64)
	{		
		// Bytes become text with the platform default charset.
		return new String(Base64.decode(pBase64, Base64.NO_WRAP));
	}
}
