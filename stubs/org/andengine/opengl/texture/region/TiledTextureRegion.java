/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTiles;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTiles) {
		mTexture = pTexture;
		mTiles = pTiles;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return mTiles[pTileIndex];
	}

	/**
	 * Always tile 0, whereas AndEngine answers for its current tile index, which this stub lacks.
	 */
	private ITextureRegion current() {
		return mTiles[0];
	}

	@Override
	public ITexture getTexture() {
		return mTexture;
	}

	@Override
	public float getTextureX() {
		return current().getTextureX();
	}

	@Override
	public float getTextureY() {
		return current().getTextureY();
	}

	@Override
	public float getWidth() {
		return current().getWidth();
	}

	@Override
	public float getHeight() {
		return current().getHeight();
	}

	@Override
	public float getScale() {
		return current().getScale();
	}
}
