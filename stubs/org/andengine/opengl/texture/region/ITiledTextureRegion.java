/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.texture.region;

/** Several regions of one texture; the region methods answer for the first tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	public ITextureRegion getTextureRegion(final int pTileIndex);
}
