package com.neo.game.fw.sprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * SpriteBatch over one texture that draws its attached sprites each frame: after the children
 * update, every visible sprite child goes into the batch, which is then submitted. Subclasses may
 * draw more quads and submit again.
 */
public class ZSpriteGroup extends SpriteBatch {

	public ZSpriteGroup(final ITexture pTexture, final int pCapacity,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTexture, pCapacity, pVertexBufferObjectManager);
	}

	public void setTexture(final ITexture pTexture) {
		mTexture = pTexture;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = 0; i < getChildCount(); i++) {
			final IEntity child = getChildByIndex(i);
			if (child instanceof Sprite && child.isVisible()) {
				final Sprite sprite = (Sprite) child;
				draw(sprite.getTextureRegion(), sprite.getX(), sprite.getY(), sprite.getWidthScaled(),
						sprite.getHeightScaled(), sprite.getRotation(), sprite.getRed(), sprite.getGreen(),
						sprite.getBlue(), sprite.getAlpha());
			}
		}
		submit();
	}
}
