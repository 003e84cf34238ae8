/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.algorithm.collision;

/** Polygons given as x,y pairs collide when two edges cross or one holds a corner of the other. */
public class ShapeCollisionChecker {
	public static boolean checkCollision(final float[] pVerticesA, final int pVertexCountA, final float[] pVerticesB,
			final int pVertexCountB) {
		for (int i = 0; i < pVertexCountA; i++) {
			final int ni = (i + 1) % pVertexCountA;
			for (int j = 0; j < pVertexCountB; j++) {
				final int nj = (j + 1) % pVertexCountB;
				if (segmentsCross(pVerticesA[2 * i], pVerticesA[2 * i + 1], pVerticesA[2 * ni], pVerticesA[2 * ni + 1],
						pVerticesB[2 * j], pVerticesB[2 * j + 1], pVerticesB[2 * nj], pVerticesB[2 * nj + 1])) {
					return true;
				}
			}
		}
		return contains(pVerticesA, pVertexCountA, pVerticesB[0], pVerticesB[1])
				|| contains(pVerticesB, pVertexCountB, pVerticesA[0], pVerticesA[1]);
	}

	private static float side(final float pAX, final float pAY, final float pBX, final float pBY, final float pX, final float pY) {
		return (pBX - pAX) * (pY - pAY) - (pBY - pAY) * (pX - pAX);
	}

	private static boolean segmentsCross(final float pX1, final float pY1, final float pX2, final float pY2, final float pX3,
			final float pY3, final float pX4, final float pY4) {
		final float d1 = side(pX3, pY3, pX4, pY4, pX1, pY1);
		final float d2 = side(pX3, pY3, pX4, pY4, pX2, pY2);
		final float d3 = side(pX1, pY1, pX2, pY2, pX3, pY3);
		final float d4 = side(pX1, pY1, pX2, pY2, pX4, pY4);
		// Strict signs mean edges that only touch or lie on one line never count as crossing;
		// AndEngine's line check also counts touching.
		return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
	}

	/** Even-odd test of a point against a polygon. */
	private static boolean contains(final float[] pVertices, final int pVertexCount, final float pX, final float pY) {
		boolean inside = false;
		for (int i = 0, j = pVertexCount - 1; i < pVertexCount; j = i++) {
			final float xi = pVertices[2 * i];
			final float yi = pVertices[2 * i + 1];
			final float xj = pVertices[2 * j];
			final float yj = pVertices[2 * j + 1];
			if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
