/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.shader.constants;

public class ShaderProgramConstants {
	public static final int ATTRIBUTE_POSITION_LOCATION = 0;
	public static final int ATTRIBUTE_COLOR_LOCATION = 1;
	public static final int ATTRIBUTE_TEXTURECOORDINATES_LOCATION = 3;
	public static final String ATTRIBUTE_POSITION = "a_position";
	public static final String ATTRIBUTE_COLOR = "a_color";
	public static final String ATTRIBUTE_TEXTURECOORDINATES = "a_textureCoordinates";
}
