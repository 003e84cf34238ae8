/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Collects up to its capacity of quads over one texture; submit hands the collected quads on. */
public class SpriteBatch extends Entity {
	protected ITexture mTexture;
	protected final int mCapacity;
	private int mIndex;
	protected int mSubmittedCount;

	public SpriteBatch(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mTexture = pTexture;
		mCapacity = pCapacity;
	}

	public void draw(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight,
			final float pRotation, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		if (mIndex >= mCapacity) {
			throw new IllegalStateException("This batch holds at most " + mCapacity + " quads.");
		}
		mIndex++;
	}

	public void submit() {
		mSubmittedCount = mIndex;
		mIndex = 0;
	}
}
