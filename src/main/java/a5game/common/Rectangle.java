/*
 * Holds an integer rectangle as public position and size fields.
 */
package a5game.common;

public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;
}
