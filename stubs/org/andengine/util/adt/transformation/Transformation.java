/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.adt.transformation;

/** A 2D affine map: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
public class Transformation {
	private float a = 1, b, c, d = 1, tx, ty;

	/** Applies this map after the current one: translation. */
	public Transformation postTranslate(final float pX, final float pY) {
		tx += pX;
		ty += pY;
		return this;
	}

	public Transformation postScale(final float pScaleX, final float pScaleY) {
		a *= pScaleX;
		c *= pScaleX;
		tx *= pScaleX;
		b *= pScaleY;
		d *= pScaleY;
		ty *= pScaleY;
		return this;
	}

	/** Degrees; with y pointing down a positive angle turns clockwise on screen. */
	public Transformation postRotate(final float pDegrees) {
		final double radians = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		return postConcat(cos, sin, -sin, cos, 0, 0);
	}

	/** Applies pOther after this map. */
	public Transformation postConcat(final Transformation pOther) {
		return postConcat(pOther.a, pOther.b, pOther.c, pOther.d, pOther.tx, pOther.ty);
	}

	private Transformation postConcat(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		final float na = pA * a + pC * b;
		final float nb = pB * a + pD * b;
		final float nc = pA * c + pC * d;
		final float nd = pB * c + pD * d;
		return set(na, nb, nc, nd, pA * tx + pC * ty + pTX, pB * tx + pD * ty + pTY);
	}

	public Transformation invert() {
		final float det = a * d - b * c;
		final float na = d / det;
		final float nb = -b / det;
		final float nc = -c / det;
		final float nd = a / det;
		return set(na, nb, nc, nd, -(na * tx + nc * ty), -(nb * tx + nd * ty));
	}

	private Transformation set(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		a = pA;
		b = pB;
		c = pC;
		d = pD;
		tx = pTX;
		ty = pTY;
		return this;
	}

	/** Maps the x,y pairs of pVertices in place. */
	public void transform(final float[] pVertices) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = a * x + c * y + tx;
			pVertices[i + 1] = b * x + d * y + ty;
		}
	}
}
