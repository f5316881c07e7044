/*
 * Holds a float rectangle as public position and size fields.
 */
package a5game.common;

public class RectangleF {
	public float x;
	public float y;
	public float width;
	public float height;
}
