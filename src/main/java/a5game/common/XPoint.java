/*
 * Holds a mutable float point, set in place or read back as ints.
 */
package a5game.common;

/**
 * A point in game units.
 */
public class XPoint {
	public float x;
	public float y;

	public XPoint() {
	}

	public XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getIntX() {
		return (int) x;
	}

	public int getIntY() {
		return (int) y;
	}
}
