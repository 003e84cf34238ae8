/*
 * Creates and caches fonts by name in a process-wide instance, which newInstance must set up
 * before any static font call. The first request for a name builds the font from assets, loads it
 * and stores it; later requests with the same name return the stored font and ignore every other
 * argument.
 */
package com.neo.game.fw.utils;

import java.util.HashMap;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class FontsUtils {
	public HashMap<String, IFont> fonts;
	private static FontsUtils mInstance;
	private BaseGameActivity	mContext;

	private FontsUtils(BaseGameActivity pGame) {
		mContext = pGame;
		fonts = new HashMap<String, IFont>();
	}

	public static FontsUtils newInstance(BaseGameActivity pGame) {
		mInstance = new FontsUtils(pGame);
		return mInstance;
	}
	
	public static FontsUtils getInstance()
	{
		return mInstance;
	}
	
	/**
	 * Loads a prebuilt bitmap font from the font asset base path plus name, so the name is also
	 * the asset file path.
	 */
	public static IFont font(String name)
	{
		IFont f = null;
		if (mInstance.fonts.containsKey(name))
		{
			f  = mInstance.fonts.get(name);
		}else
		{			
			f = new BitmapFont(mInstance.mContext.getTextureManager(), mInstance.mContext.getAssets(), FontFactory.getAssetBasePath()+name, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			f.load();
			mInstance.fonts.put(name, f);
		}
		return f;
	}

	public static IFont font(String name, String path, int size, int color) 
	{
		// Uses a 512 by 512 texture atlas when the caller gives no size.
		return font(name, path, size, color, 512, 512);
	}

	public static IFont font(String name, String path, int size, int color, int txW, int txH) 
	{
		IFont f = null;
		if (mInstance.fonts.containsKey(name)) {
			f = mInstance.fonts.get(name);
		} else {
			// The font's glyphs are drawn into this atlas of txW by txH pixels.
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(	mInstance.mContext.getTextureManager(),
																txW, txH, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			f = FontFactory.createFromAsset(mInstance.mContext.getFontManager(),
												atlas, mInstance.mContext.getAssets(), path, size, true,
												color);
			f.load();
			mInstance.fonts.put(name, f);
		}
		return f;
	}

}
