/*
 * Lets a caller swap in another texture region after construction: setTextureRegion stores the
 * region, resizes the sprite to that region's width and height, then rebuilds the texture
 * coordinates.
 */
package com.neo.game.fw.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite whose texture region can be swapped after creation; the sprite takes the new region's
 * size.
 */
public class ChangeableRegionSprite extends Sprite {

	public ChangeableRegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public ChangeableRegionSprite(final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(0, 0, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setTextureRegion(final ITextureRegion pTextureRegion) {
		mTextureRegion = pTextureRegion;
		setSize(pTextureRegion.getWidth(), pTextureRegion.getHeight());
		// Runs after the region and size are set, so the coordinates are rebuilt from the region
		// just stored.
		onUpdateTextureCoordinates();
	}
}
