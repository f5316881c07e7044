package com.raldador.race.componements;

import com.raldador.tools.XDReader;

/**
 * One missile warning along the track, read from a missile table. missile_type: 1 sure miss,
 * 2 random lane, 3 none, 4 sure hit. Ordered by distance.
 */
public class RandomMissile implements Comparable<RandomMissile> {
	public float distance;
	public int missile_type;

	/**
	 * Record: i (unused), f distance, i missile_type.
	 */
	public RandomMissile(XDReader r) {
		// The first int is read only to keep the reader aligned with the record.
		r.readInt();
		distance = r.readFloat();
		missile_type = r.readInt();
	}

	@Override
	public int compareTo(RandomMissile o) {
		// Float.compare gives a total order, with NaN last, so sorting stays consistent.
		return Float.compare(distance, o.distance);
	}
}
