/*
 * Sprite moved by its own PhysicsHandler, with an optional polygon border and center used for
 * collision tests in scene space. The border points come from setBorderVertices, or from the
 * bounding rectangle by default. On each getBorderVertices call they are copied into a reused
 * buffer, mirrored when flipped and transformed. collidesWith compares two such polygons with
 * ShapeCollisionChecker. Hiding the sprite stops its updates and clears both linear and angular
 * velocity.
 */
package com.neo.game.fw.sprite;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class MySprite extends Sprite {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final int FATAL_MSG = 0;
	public static final int WARNING_MSG = 1;
	public static final int BLOOD_MSG = 2;

	// ===========================================================
	// Fields
	// ===========================================================
	protected int mType;
	
	protected PhysicsHandler mPhysicsHandler;
	private float[] mBorderVertices;
	/**
	 * Reused output buffer whose contents change on every getBorderVertices call, so keep a copy
	 * if an earlier result is still needed.
	 */
	private float[] VERTICES_COLLISION;
	/**
	 * Local center: the middle of the sprite until setBorderVertices replaces it with the mean of
	 * the border points.
	 */
	private float[] mCenter = { 0.0f, 0.0f };
	private float[] CENTER = { 0.0f, 0.0f };
	protected float mVelocityX;
	protected float mVelocityY;

	protected float mAccelerationY;
	protected float mAccelerationX;

	// ===========================================================
	// Constructors
	// ===========================================================
	public MySprite(ITextureRegion pTextureRegion,
			ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		super(-500.0f, -500.0f, pTextureRegion, pSpriteVertexBufferObject);
		// The handler runs as an update handler, so movement happens only while updates are not
		// ignored.
		mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(mPhysicsHandler);
		mCenter[0] = this.getWidth() * .5f;
		mCenter[1] = this.getHeight() * .5f;
	}

	public MySprite(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(-500.0f, -500.0f, pTextureRegion, pVertexBufferObjectManager);

		mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(mPhysicsHandler);
		mCenter[0] = this.getWidth() * .5f;
		mCenter[1] = this.getHeight() * .5f;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public void setType(int pType) {
		mType = pType;
	}

	public int getType() {
		return mType;
	}
	
	/**
	 * Expects an even-length array of local x,y pairs. The array is kept, not copied, so later
	 * edits to it change the border, though the center is computed only here.
	 */
	public void setBorderVertices(float pVertices[]) {
		mBorderVertices = pVertices;
		int tVertices_count = mBorderVertices.length;
		// The center is the mean of the points: triangle (0,0,3,0,0,3) gives (1, 1).
		float totalX = 0;
		float totalY = 0;
		for (int i = 0; i < (tVertices_count / 2); i++) {
			totalX += mBorderVertices[i * 2 + 0];
			totalY += mBorderVertices[i * 2 + 1];
		}
		mCenter[0] = (totalX * 2 / (tVertices_count));
		mCenter[1] = (totalY * 2 / (tVertices_count));
		VERTICES_COLLISION= new float[mBorderVertices.length];
	}

	public float[] getBorderVertices() {
		// Default border is the sprite's bounding rectangle
		if (mBorderVertices == null) {
			mBorderVertices = new float[8];
			VERTICES_COLLISION = new float[8];
			float width = this.getWidth(); 
			float height = this.getHeight(); 
			
			mBorderVertices[0] = 0;
			mBorderVertices[1] = 0;
			mBorderVertices[2] = width;
			mBorderVertices[3] = 0;
			mBorderVertices[4] = width;
			mBorderVertices[5] = height;
			mBorderVertices[6] = 0;
			mBorderVertices[7] = height;
		}
		// The stored border stays local; only the copy is flipped and transformed.
		int VertexCount = mBorderVertices.length;
		for (int i = 0; i < VertexCount; i++) {
			VERTICES_COLLISION[i] = mBorderVertices[i];
		}

		// Every x value is mirrored.
		if(isFlippedHorizontal()){
			for (int i = 0; i < VertexCount; i += 2) {
				// With width 40, a point at x 10 moves to x 30.
				VERTICES_COLLISION[i] = this.getWidth() - VERTICES_COLLISION[i];
			}
		}

		// After this the points are in scene coordinates, the space both polygons in collidesWith
		// must share.
		getLocalToSceneTransformation().transform(VERTICES_COLLISION);
		
		return VERTICES_COLLISION;
	}

	public float[] getCenter() {
		for (int i = 0; i < mCenter.length; i++) {
			CENTER[i] = mCenter[i];
		}
		// Like the border, the result lives in the shared CENTER buffer.
		getLocalToSceneTransformation().transform(CENTER);
		return CENTER;
	}

	@Override
	public void setVisible(boolean pVisible) {
		if (pVisible) {
			this.setIgnoreUpdate(false);
			super.setVisible(true);
		} else {
			// Update handlers, including the PhysicsHandler, stop running; velocity and angular
			// velocity are zeroed so no motion carries over when the sprite is shown.
			this.setIgnoreUpdate(true);
			super.setVisible(false);
			mPhysicsHandler.setVelocity(0);
			mPhysicsHandler.setAngularVelocity(0);
		}
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
		mPhysicsHandler.setVelocity(pVelocityX, pVelocityY);
	}

	public void setVelocityX(float pVelocityX) {
		mVelocityX = pVelocityX;
		mPhysicsHandler.setVelocityX(pVelocityX);
	}

	public void setVelocityY(float pVelocityY) {
		mVelocityY = pVelocityY;
		mPhysicsHandler.setVelocityY(pVelocityY);
	}

	/**
	 * Only the handler is updated here; the acceleration fields keep their earlier values.
	 */
	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		mPhysicsHandler.setAcceleration(pAccelerationX, pAccelerationY);
	}

	public void setAngularVelocity(float pAngularVelocity) {
		mPhysicsHandler.setAngularVelocity(pAngularVelocity);
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		boolean ret = false;
		if (this.isVisible()) {
			float[] vertices_a = this.getBorderVertices();

			if (vertices_a.length == 0) {
			
				return false;
			}
			float[] vertices_b;

			// Each custom sprite supplies its own border; these checks must come before
			// RectangularShape, which all three extend.
			if (pOtherShape instanceof MyAnimatedSprite)
			{
				MyAnimatedSprite tS = (MyAnimatedSprite)pOtherShape;
				vertices_b = tS.getBorderVertices();
			}
			else if (pOtherShape instanceof MySprite)
			{
				MySprite tS = (MySprite)pOtherShape;
				vertices_b = tS.getBorderVertices();
			}
			else if (pOtherShape instanceof MyTiledSprite)
			{
				MyTiledSprite tS = (MyTiledSprite)pOtherShape;
				vertices_b = tS.getBorderVertices();
			}
			else if (pOtherShape instanceof RectangularShape)
			{
				RectangularShape rectangularShape = (RectangularShape) pOtherShape;
				vertices_b = new float[8];
				// Plain rectangular shapes give their four scene corners as eight floats.
				RectangularShapeCollisionChecker.fillVertices(rectangularShape, vertices_b);
			}
			else {				
				// Any other shape type counts as no collision.
				return false;
			}
			if (vertices_b.length == 0) {				
				return false;
			}
			// ShapeCollisionChecker takes point counts, so each array length is halved.
			ret = ShapeCollisionChecker.checkCollision(vertices_a, vertices_a.length / 2,
					vertices_b, vertices_b.length / 2);
		}
		return ret;
	}
	
}
