package com.raldador.race.data;

/**
 * An in-race tutorial step, shown when the player reaches the distance.
 */
public class TeachMessage {
	public int teach_id;
	public float teach_distance;

	public TeachMessage(int teach_id, float teach_distance) {
		this.teach_id = teach_id;
		this.teach_distance = teach_distance;
	}
}
