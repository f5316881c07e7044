package com.raldador.race.data;

/**
 * The bonus a car part gives at one upgrade level, in the four attribute slots of CarInfo
 * (MAX_ACC_SPEED, MAX_NOS_SPEED, MAX_SPEED, MAX_DRIFT_SPEED); attrIDs names the slots the part
 * changes, -1 for the others.
 */
public class CarAttrData {
	private float[] attrs;
	private int[] attrIDs;

	public CarAttrData(float[] attrs, int[] attrIDs) {
		// The arrays are kept as given. CarUpgradeData gives each level its own sum, but one ids
		// array serves every level of a part.
		this.attrs = attrs;
		this.attrIDs = attrIDs;
	}

	public float[] getAttrs() {
		return attrs;
	}

	public int[] getAttrIDs() {
		return attrIDs;
	}
}
