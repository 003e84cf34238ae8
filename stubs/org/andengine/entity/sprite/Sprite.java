/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A rectangle showing a texture region; it takes the region's size unless given one. */
public class Sprite extends RectangularShape {
	protected ITextureRegion mTextureRegion;
	protected final ISpriteVertexBufferObject mSpriteVertexBufferObject;
	protected boolean mFlippedHorizontal;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// The manager is ignored; AndEngine builds a real vertex buffer from it, but this stub
		// attaches one that does nothing.
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, new NoDrawVertexBufferObject());
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, new NoDrawVertexBufferObject());
	}

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pSpriteVertexBufferObject);
	}

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject, final ShaderProgram pShaderProgram) {
		// The shader program is dropped, whereas AndEngine's Sprite keeps it and draws with it.
		this(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
		mSpriteVertexBufferObject = pSpriteVertexBufferObject;
		onUpdateVertices();
		onUpdateColor();
		onUpdateTextureCoordinates();
	}

	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public ISpriteVertexBufferObject getVertexBufferObject() {
		return mSpriteVertexBufferObject;
	}

	public boolean isFlippedHorizontal() {
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
		onUpdateTextureCoordinates();
	}

	@Override
	protected void onUpdateVertices() {
		if (mSpriteVertexBufferObject != null) {
			mSpriteVertexBufferObject.onUpdateVertices(this);
		}
	}

	@Override
	protected void onUpdateColor() {
		if (mSpriteVertexBufferObject != null) {
			mSpriteVertexBufferObject.onUpdateColor(this);
		}
	}

	protected void onUpdateTextureCoordinates() {
		if (mSpriteVertexBufferObject != null) {
			mSpriteVertexBufferObject.onUpdateTextureCoordinates(this);
		}
	}

	/** The buffer of a sprite nobody draws. */
	static class NoDrawVertexBufferObject implements ITiledSpriteVertexBufferObject {
		@Override
		public void onUpdateColor(final Sprite pSprite) {
		}

		@Override
		public void onUpdateVertices(final Sprite pSprite) {
		}

		@Override
		public void onUpdateTextureCoordinates(final Sprite pSprite) {
		}

		@Override
		public void draw(final int pPrimitiveType, final int pCount) {
		}
	}
}
