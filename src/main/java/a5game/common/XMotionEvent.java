package a5game.common;

/**
 * A touch in game units. Actions are the android codes: 0 down, 1 up, 2 move, 3 cancel.
 */
public class XMotionEvent {
	private int action;
	private float x;
	private float y;
	private int id;
	private long time;

	public XMotionEvent(int action, float x, float y, int pointerId) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.id = pointerId;
		// Wall-clock milliseconds at creation, not the platform's own event time.
		this.time = System.currentTimeMillis();
	}

	/**
	 * An event made by the code itself, at (0,0) for the primary pointer.
	 */
	public XMotionEvent(int action, long time) {
		// x, y and id keep their field default of 0.
		this.action = action;
		this.time = time;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** The pointer id; 0 is the first finger. */
	public int getID() {
		return id;
	}

	public long getTime() {
		return time;
	}
}
