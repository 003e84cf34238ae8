/*
 * Tiled sprite moved by a PhysicsHandler and hit-tested with a polygon border in scene space.
 * setBorderVertices replaces the default bounding rectangle with local x,y pairs.
 * getBorderVertices copies these into a reused buffer, mirrors x when flipped and applies the
 * local-to-scene transform. collidesWith compares that polygon with the other shape's. Unlike the
 * other sprite classes here, it keeps no center.
 */
package com.neo.game.fw.sprite;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class MyTiledSprite extends TiledSprite {

	protected PhysicsHandler mPhysicsHandler;
	
	private float[] mBorderVertices;
	/**
	 * Scratch buffer returned by getBorderVertices; each call overwrites it.
	 */
	private float[] VERTICES_COLLISION;
	
	public MyTiledSprite(ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(-500.0f,-500.0f,pTiledTextureRegion, pVertexBufferObjectManager);
		// Registered so the handler moves the sprite on each update, using the velocity set
		// through setVelocity.
		mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(mPhysicsHandler);
	}
	
	public MyTiledSprite(ITiledTextureRegion pTiledTextureRegion,
			ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject) {
		super(-500.0f,-500.0f,pTiledTextureRegion, pTiledSpriteVertexBufferObject);
		mPhysicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(mPhysicsHandler);
	}
	
	/**
	 * Stores the caller's array as the border and sizes the scratch buffer to it; a null array
	 * throws here, and an empty one makes collidesWith return false.
	 */
	public void setBorderVertices(float pVertices[]) {
		mBorderVertices = pVertices;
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
		
		// Works on a copy so the transform below leaves the local border unchanged.
		int VertexCount = mBorderVertices.length;
		for(int i=0;i<VertexCount;i++)
		{
			VERTICES_COLLISION[i] = mBorderVertices[i];
		}
		
		// Every x value is mirrored.
		if(isFlippedHorizontal()){
			for (int i = 0; i < VertexCount; i += 2) {
				VERTICES_COLLISION[i] = this.getWidth() - VERTICES_COLLISION[i];
			}
		}

		getLocalToSceneTransformation().transform(VERTICES_COLLISION);
		
		return VERTICES_COLLISION;
	}

	@Override
	public void setVisible(boolean pVisible) {
		if (pVisible) {
			this.setIgnoreUpdate(false);
			super.setVisible(true);

		} else {
			// Ignored updates also halt the PhysicsHandler, and the zeroed velocity keeps the
			// sprite still after it is shown again.
			this.setIgnoreUpdate(true);
			super.setVisible(false);

			mPhysicsHandler.setVelocity(0);
		}

	}

	public void setVelocity(float pVelocityX, float pVelocityY) {

		mPhysicsHandler.setVelocity(pVelocityX, pVelocityY);
	}
	
	@Override
	public boolean collidesWith(IShape pOtherShape) {
		boolean ret = false;
		// A hidden sprite reports no collision without computing any vertices.
		if (this.isVisible()) {
			float[] vertices_a = this.getBorderVertices();
			if (vertices_a.length == 0) {
				return false;
			}
			float[] vertices_b;

			// Custom sprites come before RectangularShape, their common supertype, so their own
			// borders are used.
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
				RectangularShapeCollisionChecker.fillVertices(rectangularShape, vertices_b);
			}
			else{
				// Shapes of other types never collide.
				return false;
			}
			
			if (vertices_b.length == 0) {
				return false;
			}
			// Point counts are half the flat array lengths.
			ret = ShapeCollisionChecker.checkCollision(vertices_a, vertices_a.length / 2,
					vertices_b, vertices_b.length / 2);
		}
		return ret;
		
	}

}
