/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static String getAssetBasePath() {
		return sAssetBasePath;
	}

	public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource,
			final int pX, final int pY) {
		// The source is not added to the atlas as AndEngine does; only the region's bounds are
		// made.
		return new TextureRegion(pAtlas, pX, pY, pSource.getTextureWidth(), pSource.getTextureHeight());
	}

	/** Cuts the asset (under the base path) into pColumns x pRows equal tiles, row by row. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		// Only the image's size is read; unlike AndEngine, nothing is placed in the atlas.
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath);
		final int tileWidth = source.getTextureWidth() / pColumns;
		final int tileHeight = source.getTextureHeight() / pRows;
		final ITextureRegion[] tiles = new ITextureRegion[pColumns * pRows];
		for (int row = 0; row < pRows; row++) {
			for (int column = 0; column < pColumns; column++) {
				tiles[row * pColumns + column] = new TextureRegion(pAtlas, pX + column * tileWidth, pY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pAtlas, tiles);
	}
}
