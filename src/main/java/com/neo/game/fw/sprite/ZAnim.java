/*
 * Parses one named animation from JSON: a frames array in which each frame is an array of node
 * arrays, and each node array becomes a ZAnimNode. Any parse error is printed and swallowed, which
 * can leave name or frames null or partly filled.
 */
package com.neo.game.fw.sprite;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZAnim {
	public String name;
	public ZAnimNode[][] frames;

	public ZAnim(JSONObject data) {
		try {
			name = data.getString("name");

			JSONArray temp = data.getJSONArray("frames");

			frames = new ZAnimNode[temp.length()][];

			for (int i = 0; i < frames.length; i++) {
				JSONArray nodes = temp.getJSONArray(i);
				frames[i] = new ZAnimNode[nodes.length()];

				for (int j = 0; j < nodes.length(); j++) {
					// id | px | py | rot | sx | sy | alpha
					float x = 0;
					float y = 0;
					float sx = 1;
					float sy = 1;
					float rot = 0;
					float alpha = 1;
					JSONArray att = nodes.getJSONArray(j);
					int argIndex = 1;
					// attLength is the last valid index. Each test below advances argIndex and
					// reads the entry just passed, so missing trailing entries keep their
					// defaults. For example, [3, 10, 20] sets x=10 and y=20 and leaves rot 0, both
					// scales 1 and alpha 1.
					int attLength = att.length() - 1;
					int id = att.getInt(0);
					if (argIndex++ <= attLength)
						x = (float) att.getDouble(argIndex - 1);
					if (argIndex++ <= attLength)
						y = (float) att.getDouble(argIndex - 1);
					if (argIndex++ <= attLength)
						rot = (float) att.getDouble(argIndex - 1);
					if (argIndex++ <= attLength)
						sx = (float) att.getDouble(argIndex - 1);
					if (argIndex++ <= attLength)
						sy = (float) att.getDouble(argIndex - 1);
					if (argIndex++ <= attLength)
						alpha = (float) att.getDouble(argIndex - 1);
					frames[i][j] = new ZAnimNode(id, x, y, rot, sx, sy, alpha);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
