/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.sprite.vbo;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.IVertexBufferObject;

public interface ISpriteVertexBufferObject extends IVertexBufferObject {
	public void onUpdateColor(final Sprite pSprite);

	public void onUpdateVertices(final Sprite pSprite);

	public void onUpdateTextureCoordinates(final Sprite pSprite);
}
