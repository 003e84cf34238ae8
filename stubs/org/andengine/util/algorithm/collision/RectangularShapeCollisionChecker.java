/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.algorithm.collision;

import org.andengine.entity.shape.RectangularShape;

public class RectangularShapeCollisionChecker {
	/** Fills the four corners of the shape, in scene coordinates, as x,y pairs. */
	public static void fillVertices(final RectangularShape pShape, final float[] pVertices) {
		final float w = pShape.getWidth();
		final float h = pShape.getHeight();
		pVertices[0] = 0;
		pVertices[1] = 0;
		pVertices[2] = w;
		pVertices[3] = 0;
		pVertices[4] = w;
		pVertices[5] = h;
		pVertices[6] = 0;
		pVertices[7] = h;
		pShape.getLocalToSceneTransformation().transform(pVertices);
	}
}
