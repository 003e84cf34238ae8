/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.util;

/** The GL state a draw would change; no renderer exists, so each call does nothing. */
public class GLState {
	public void enableDither() {
	}

	public void enableScissorTest() {
	}

	public void disableScissorTest() {
	}

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void pushProjectionGLMatrix() {
	}

	public void popProjectionGLMatrix() {
	}

	public void loadModelViewGLMatrixIdentity() {
	}
}
