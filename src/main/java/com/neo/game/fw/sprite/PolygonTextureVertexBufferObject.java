/*
 * Fills a vertex buffer for a textured polygon, giving each vertex its position, a packed white
 * color and texture coordinates computed from where it sits in the region. Callers pass parallel x
 * and y arrays to onUpdateVertices, which writes them into the buffer data and marks the buffer
 * dirty so it is uploaded again. The Sprite-based callbacks are empty, so the buffer changes only
 * through that method.
 */
package com.neo.game.fw.sprite;

import android.opengl.GLES20;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.util.color.Color;

public class PolygonTextureVertexBufferObject extends HighPerformanceVertexBufferObject
		implements ISpriteVertexBufferObject {
	/**
	 * Offsets of each field inside one vertex record of VERTEX_SIZE floats.
	 */
	private static final int VERTEX_INDEX_X = 0;
	private static final int VERTEX_INDEX_Y = 1;
	private static final int COLOR_INDEX = 2;
	private static final int TEXTURECOORDINATES_INDEX_U = 3;
	private static final int TEXTURECOORDINATES_INDEX_V = 4;

	/**
	 * Two position floats, one packed color float and two texture floats, so vertex i starts at i
	 * * 5; for example, vertex 2 starts at index 10.
	 */
	private static final int VERTEX_SIZE = 2 + 1 + 2;
	/**
	 * Attribute layout for the shader: two position floats, four normalized color bytes packed
	 * into one float, and two texture floats.
	 */
	public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributesBuilder(
			3).add(ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION,
			ShaderProgramConstants.ATTRIBUTE_POSITION, 2, GLES20.GL_FLOAT, false)
					.add(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION,
							ShaderProgramConstants.ATTRIBUTE_COLOR, 4, GLES20.GL_UNSIGNED_BYTE, true)
					.add(ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION,
							ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES, 2, GLES20.GL_FLOAT, false)
					.build();

	public PolygonTextureVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager,
			final int pCapacity) {
		// The buffer holds pCapacity floats, so it must have room for five floats per polygon
		// vertex.
		super(pVertexBufferObjectManager, pCapacity, DrawType.STATIC, true,
				PolygonTextureVertexBufferObject.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT);
	}

	/**
	 * Left empty because the color is always written as white along with the vertices.
	 */
	@Override
	public void onUpdateColor(final Sprite pSprite) {
	}

	public void onUpdateVertices(final float[] pVertexX, final float[] pVertexY,
			final ITextureRegion pTextureRegion) {
		PolygonTextureVertexBufferObject.updateVertexList(pVertexX, pVertexY, pTextureRegion, this.mBufferData);

		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateVertices(final Sprite pSprite) {
	}

	@Override
	public void onUpdateTextureCoordinates(final Sprite pSprite) {
	}

	/**
	 * pVertexY must be at least as long as pVertexX, and pBufferData must hold pVertexX.length * 5
	 * floats, or an index exception is thrown.
	 */
	protected static void updateVertexList(final float[] pVertexX, final float[] pVertexY,
			final ITextureRegion pTextureRegion, final float[] pBufferData) {
		// The whole texture size times the region scale, used to normalize the coordinates below.
		float imageWidth = pTextureRegion.getTexture().getWidth() * pTextureRegion.getScale();
		float imageHeight = pTextureRegion.getTexture().getHeight() * pTextureRegion.getScale();

		for (int i = 0; i < pVertexX.length; i++) {
			pBufferData[(i * VERTEX_SIZE) + VERTEX_INDEX_X] = pVertexX[i];
			pBufferData[(i * VERTEX_SIZE) + VERTEX_INDEX_Y] = pVertexY[i];
			pBufferData[(i * VERTEX_SIZE) + COLOR_INDEX] = Color.WHITE_ABGR_PACKED_FLOAT;

			// texture coordinates derived from the vertex position inside the region
			pBufferData[(i * VERTEX_SIZE) + TEXTURECOORDINATES_INDEX_U] = (pVertexX[i]
					+ pTextureRegion.getTextureX() * pTextureRegion.getScale()) / imageWidth;
			// V works like U. For example, texture height 512, scale 1, region textureY 128 and
			// vertex y 64 give (64 + 128) / 512 = 0.375.
			pBufferData[(i * VERTEX_SIZE) + TEXTURECOORDINATES_INDEX_V] = (pVertexY[i]
					+ pTextureRegion.getTextureY() * pTextureRegion.getScale()) / imageHeight;
		}
	}
}
