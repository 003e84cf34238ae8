/*
 * Loads textures from assets and texture packs and keeps them in a process-wide instance with
 * three maps: single regions by asset path, tiled regions by name, and pack libraries by a
 * caller-chosen name. newInstance must run before any static method, since all of them read that
 * instance. Lookups check the maps first and load from assets only on a miss; packer does not
 * register its result, so callers pass it to addPacker.
 */
package com.neo.game.fw.utils;

import com.badlogic.gdx.utils.Array;
import com.neo.game.fw.activity.RGame;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;
import org.andengine.util.texturepack.exception.TexturePackParseException;

public class GraphicsUtils
{

	private static GraphicsUtils	mInstance;
	public HashMap<String, ITextureRegion>	regions;
	public HashMap<String, TiledTextureRegion>	tiledRegions;
	/**
	 * Searched in Hashtable enumeration order, which is unspecified, so a name present in two
	 * packs may come from either.
	 */
	public Hashtable<String, TexturePackTextureRegionLibrary> packerLibs;

	private GraphicsUtils()
	{
		regions = new HashMap<String, ITextureRegion>();
		tiledRegions = new HashMap<String, TiledTextureRegion>();
		packerLibs = new Hashtable<String, TexturePackTextureRegionLibrary>();
	}

	public static GraphicsUtils newInstance()
	{
		mInstance = new GraphicsUtils();
		return mInstance;
	}
	
	/**
	 * Keeps the first region stored under a name but returns the one passed in, so a second load
	 * of the same path hands the caller a new region while the map still holds the old one.
	 */
	private static ITextureRegion addRegion(String name, ITextureRegion pRegion)
	{
		if (!mInstance.regions.containsKey(name))
		{
			mInstance.regions.put(name, pRegion);
		}
		return pRegion;
	}
	
	public static TiledTextureRegion addTiledRegion(String name, TiledTextureRegion pRegion)
	{
		if (!mInstance.tiledRegions.containsKey(name))
		{
			mInstance.tiledRegions.put(name, pRegion);
		}
		return pRegion;
	}	
	
	public static ITextureRegion region(BaseGameActivity game, String path, boolean autoAdd) 
	{
		ITextureRegion region = null;
		
		try
		{
			IBitmapTextureAtlasSource	bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(	game.getAssets(),
																							BitmapTextureAtlasTextureRegionFactory.getAssetBasePath()	+ path);

			// The atlas is sized exactly to the image, so the region covers the whole atlas from
			// 0,0.
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(	game.getTextureManager(), 	bitmapTextureAtlasSource.getTextureWidth(),
																							bitmapTextureAtlasSource.getTextureHeight(),
																							TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				
			region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, bitmapTextureAtlasSource, 0, 0);
			atlas.load();
			if (autoAdd) region = addRegion(path, region);
		} 
		catch (Exception e) 
		{
			// Any failure, such as a missing asset, gives null and stores nothing.
			region = null;
		}
		
		return region;
	}
		
	public static TiledTextureRegion tiledregion(BaseGameActivity game, String path, int row, int col, boolean autoAdd)
	{
		// A tiled region already cached under this path is returned as is, ignoring row and col.
		TiledTextureRegion tiled = tiledregion(path);
		
		if (tiled == null)
		{
			IBitmapTextureAtlasSource	bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(  game.getAssets(), 
																								BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + path);						
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(game.getTextureManager(), 
					bitmapTextureAtlasSource.getTextureWidth(),	bitmapTextureAtlasSource.getTextureHeight(),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			atlas.load();
			// createTiledFromAsset takes columns before rows, so col is passed ahead of row here.
			tiled = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, game, path,0,	0, col, row);
			tiled = autoAdd?addTiledRegion(path, tiled):tiled;
		}
		return tiled;
	}
	
	public static TiledTextureRegion tiledregion(String packerName, String name, int totalFrames)
	{
		if (!mInstance.tiledRegions.containsKey(name))
		{
			TexturePackTextureRegionLibrary packer = getPacker(packerName);
			ITextureRegion[] regions = new ITextureRegion[totalFrames]; 					
			for (int i = 0; i < regions.length; i++) {
				// Frames are looked up as name plus a 1-based index and ".png": name "run" with 3
				// frames reads run1.png, run2.png and run3.png.
				regions[i] = packer.get(name + (i+1)+ ".png");
			}
			
			return tiledRegion(name, regions);			
		}else
		{
			return mInstance.tiledRegions.get(name);			
		}
	}
	
	public static TexturePackTextureRegionLibrary packer(BaseGameActivity game, String basePath, String path)
	{
		TexturePackTextureRegionLibrary lib = null;

		try 
		{
	        // Both the pack file and its textures are resolved relative to basePath.
	        final TexturePack spritesheetTexturePack = new TexturePackLoader(game.getAssets(), game.getTextureManager()).loadFromAsset(basePath + path, basePath);
	        spritesheetTexturePack.loadTexture();
	        lib = spritesheetTexturePack.getTexturePackTextureRegionLibrary();
	    } 
		catch (TexturePackParseException e) 
		{
			// On a parse error null is returned.
			e.printStackTrace();
	    }	
		return lib;
	}	
	
	public static void addPacker(String name, TexturePackTextureRegionLibrary pack)
	{
		mInstance.packerLibs.put(name, pack);
	}
	
	public static TexturePackTextureRegionLibrary getPacker(String name)
	{
		return mInstance.packerLibs.get(name);
	}
	
	public static TexturePackTextureRegionLibrary getPacker()
	{
		// Returns the pack under whichever key the Hashtable enumerates first; with no packs
		// registered nextElement throws.
		return mInstance.packerLibs.get(mInstance.packerLibs.keys().nextElement());
	}
	
	public static Array<TexturePackTextureRegionLibrary> getPackerArray()
	{
		Array<TexturePackTextureRegionLibrary> array = new Array<TexturePackTextureRegionLibrary>();
		Enumeration<String> e = mInstance.packerLibs.keys();
		while (e.hasMoreElements()) {
			array.add(mInstance.packerLibs.get(e.nextElement()));
		}
		return array;
	}
	
	/**
	 * Search order is plain regions, then every registered pack, then the asset folder.
	 */
	public static ITextureRegion region(String name)
	{
		ITextureRegion region = mInstance.regions.get(name);				
		if (region == null)
		{
			Enumeration<String> e = mInstance.packerLibs.keys();
			while (e.hasMoreElements())
			{
				TexturePackTextureRegionLibrary lib = mInstance.packerLibs.get(e.nextElement());
				region = lib.get(name);
				if (region != null) break;
			}
			
			if (region == null)
			{
				// Falls back to loading name as an asset path and caching it, using the game's
				// static context.
				region = region(RGame.getContext(), name, true);
				if (region != null) return region;
			}
		}
		return region;
	}
	
	public static TiledTextureRegion tiledRegion(String name, ITextureRegion[] regions)
	{
		// Every frame must share the first frame's texture, and an empty array throws; if name was
		// already taken, the stored entry is returned instead of the new one.
		addTiledRegion(name, new TiledTextureRegion(regions[0].getTexture(), regions));
		return mInstance.tiledRegions.get(name);	
	}
	
	public static TiledTextureRegion tiledregion(String name)
	{
		return mInstance.tiledRegions.get(name);
	}
	
	/**
	 * Returns the first registered pack holding a region called name, or null.
	 */
	public static TexturePackTextureRegionLibrary getPackerContainRegion(String name)
	{
		TexturePackTextureRegionLibrary lib = null;
		Enumeration<String> e = mInstance.packerLibs.keys();
		while (e.hasMoreElements())
		{
			lib = mInstance.packerLibs.get(e.nextElement());
			ITextureRegion region = lib.get(name);		
			if (region != null)
			{
				return lib;
			}
		}
		return null;
	}
}
