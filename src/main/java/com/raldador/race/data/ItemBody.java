package com.raldador.race.data;

/**
 * A car's body on the road: its place (distance along the road, lateral offset) and its size in
 * road units. The diagonal, from the length axis, gives how far a turned car reaches sideways.
 */
public class ItemBody {
	private float carLength = 0;
	private float carWidth = 0;
	private float distance = 0;
	private float offset = 0;

	public float diagonal_angle = 0;
	public float diagonal_length = 0;

	public void setCarLength(float length) {
		carLength = length;
		// Each setter refreshes the diagonal, so length and width can be set in either order.
		updateDiagonal();
	}

	public void setCarWidth(float width) {
		carWidth = width;
		updateDiagonal();
	}

	public float getCarLength() {
		return carLength;
	}

	public float getCarWidth() {
		return carWidth;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	/**
	 * True when the two bodies overlap sideways, so one blocks the other's way along the road
	 * whatever the distance between them.
	 */
	public boolean isInSameRoad(ItemBody body) {
		// The test is strict, so bodies touching edge to edge count as separate lanes. For
		// example, two cars of width 2 block each other only when their offsets differ by less
		// than 2.
		return Math.abs(offset - body.offset) < (carWidth + body.carWidth) * 0.5f;
	}

	private void updateDiagonal() {
		// This is the angle between the length axis and the corner. For example, a car of width 2
		// and length 4 gives about 0.46 rad and a diagonal of about 4.47.
		diagonal_angle = (float) Math.atan2(carWidth, carLength);
		diagonal_length = (float) Math.hypot(carWidth, carLength);
	}
}
