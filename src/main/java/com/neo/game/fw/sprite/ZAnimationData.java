/*
 * Parses a character's animation set from JSON: its name, fps, size and base width, the "bitmap"
 * name list, and each "animations" entry as a ZAnim. An error is printed and stops parsing, so
 * fields after the failing key stay null or zero.
 */
package com.neo.game.fw.sprite;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZAnimationData {
	public String characterName;
	public float fps;
	public int width;
	public int height;
	public float baseWidth;
	public String[] bitmaps;
	public ZAnim[] animations;

	public ZAnimationData(JSONObject data) {
		try {
			characterName = data.getString("name");
			fps = (float) data.getDouble("fps");
			width = data.getInt("width");
			height = data.getInt("height");
			baseWidth = (float) data.getDouble("baseWidth");

			JSONArray temp = data.getJSONArray("bitmap");

			bitmaps = new String[temp.length()];

			for (int i = 0; i < bitmaps.length; i++)
				bitmaps[i] = temp.getString(i);
			temp = data.getJSONArray("animations");
			animations = new ZAnim[temp.length()];
			for (int i = 0; i < animations.length; i++) {
				animations[i] = new ZAnim(temp.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
