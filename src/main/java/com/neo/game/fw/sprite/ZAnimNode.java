/*
 * Holds one node's placement within a frame (id, position, rotation, x and y scale, alpha), stored
 * exactly as given.
 */
package com.neo.game.fw.sprite;

public class ZAnimNode {
	public int id;
	public float x;
	public float y;
	public float rot;
	public float sx;
	public float sy;
	public float alpha;

	public ZAnimNode(int id, float x, float y, float rot, float sx, float sy,
			float alpha) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.rot = rot;
		this.sx = sx;
		this.sy = sy;
		this.alpha = alpha;
	}
}
