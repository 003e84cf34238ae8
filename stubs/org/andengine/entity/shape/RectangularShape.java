/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.shape;

import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

/** A shape with a size; its scale and rotation centres start at its middle. */
public abstract class RectangularShape extends Shape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
		setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * Math.abs(mScaleX);
	}

	public float getHeightScaled() {
		return mHeight * Math.abs(mScaleY);
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		onUpdateVertices();
	}

	/** Hook for shapes whose corners live in a buffer. */
	protected void onUpdateVertices() {
	}

	/** Scene coordinates; rotation and scale of this shape and its parents count. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(new float[] { pX, pY });
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		if (pOtherShape instanceof RectangularShape) {
			final float[] mine = new float[8];
			final float[] other = new float[8];
			RectangularShapeCollisionChecker.fillVertices(this, mine);
			RectangularShapeCollisionChecker.fillVertices((RectangularShape) pOtherShape, other);
			return ShapeCollisionChecker.checkCollision(mine, 4, other, 4);
		}
		return false;
	}
}
