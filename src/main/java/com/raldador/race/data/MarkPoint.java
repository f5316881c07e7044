package com.raldador.race.data;

/**
 * A point on the road: a gold piece of a group (distance, offset, item id), or a spawn point of
 * road cars (distance, number of cars). Points sort by distance.
 */
public class MarkPoint implements Comparable<MarkPoint> {
	public float distance;
	public float offset = 0;
	public int id = 0;
	public int num = 0;

	/**
	 * num is truncated, so 2.9 gives 2 cars.
	 */
	public MarkPoint(int distance, float num) {
		this.distance = distance;
		this.num = (int) num;
	}

	public MarkPoint(float distance, float offset, int id) {
		this.distance = distance;
		this.offset = offset;
		this.id = id;
	}

	@Override
	public int compareTo(MarkPoint another) {
		return Float.compare(distance, another.distance);
	}
}
