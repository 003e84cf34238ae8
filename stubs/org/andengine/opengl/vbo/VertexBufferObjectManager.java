/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
