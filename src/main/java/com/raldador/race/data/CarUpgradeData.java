package com.raldador.race.data;

/**
 * Upgrade levels of one car's four parts (0 acc, 1 nos, 2 speed, 3 drift), read from the
 * upgrade column of the car table, and the player's levels kept in UserData.
 * <p>
 * Column format: four parts separated by ';', the levels of a part by '|', a level as
 * "cost,slot:value[,slot:value...]". A value is what that level adds to an attribute slot, in
 * the car table's units (acc per 100, speeds per hour), e.g. "500,0:1|1500,0:2;...".
 */
public class CarUpgradeData {
	/** Units of the column's values per attribute slot, as the car table reads them. */
	private static final float[] UNIT = {100f, 1f, 60 * 60, 60 * 60};

	private int carId;
	/** [part][level]: the part's summed bonus at that level; level 0 is not upgraded. */
	private CarAttrData[][] levels = new CarAttrData[4][];
	/** [part][level]: the gold that level costs. */
	private int[][] costs = new int[4][];

	public CarUpgradeData(int carId, String upgradeSpec) {
		this.carId = carId;
		// The -1 limit keeps trailing empty parts. The spec needs four ';'-separated parts; fewer
		// throw ArrayIndexOutOfBoundsException.
		String[] parts = upgradeSpec.split(";", -1);
		for (int part = 0; part < 4; part++) {
			// A part with no text has only level 0, with no bonus.
			String[] steps = parts[part].length() == 0 ? new String[0] : parts[part].split("\\|");
			int[] ids = {-1, -1, -1, -1};
			// The first pass only collects the slots the part touches, so all its levels report
			// the same ids.
			for (String step : steps) {
				String[] tokens = step.split(",");
				for (int i = 1; i < tokens.length; i++) {
					int slot = Integer.parseInt(tokens[i].split(":")[0].trim());
					// A slot outside 0..3 throws.
					ids[slot] = slot;
				}
			}
			levels[part] = new CarAttrData[steps.length + 1];
			costs[part] = new int[steps.length + 1];
			// sum runs across levels, so level n holds the total of levels 1 to n. For example,
			// "500,0:1|1500,0:2" gives slot 0 bonuses of 0.01 and then 0.03.
			float[] sum = new float[4];
			// Each level gets a clone, a snapshot of the running sum at that level.
			levels[part][0] = new CarAttrData(sum.clone(), ids);
			for (int level = 1; level <= steps.length; level++) {
				String[] tokens = steps[level - 1].split(",");
				costs[part][level] = Integer.parseInt(tokens[0].trim());
				for (int i = 1; i < tokens.length; i++) {
					String[] pair = tokens[i].split(":");
					int slot = Integer.parseInt(pair[0].trim());
					// Speed slots divide by 3600, so 36 per hour becomes 0.01 per second.
					sum[slot] += Float.parseFloat(pair[1].trim()) / UNIT[slot];
				}
				levels[part][level] = new CarAttrData(sum.clone(), ids);
			}
		}
	}

	private int getLevel(int part) {
		return UserData.instance().getCarUpgradeLevel(carId, part);
	}

	/**
	 * Null for no part (XGSUpgrade selects part -1 on a locked car).
	 */
	public CarAttrData getCurAttrData(int part) {
		return part < 0 || part >= 4 ? null : levels[part][getLevel(part)];
	}

	/**
	 * Null when the part has no level left, or for no part.
	 */
	public CarAttrData getNextAttrData(int part) {
		if (part < 0 || part >= 4) {
			return null;
		}
		int next = getLevel(part) + 1;
		return next < levels[part].length ? levels[part][next] : null;
	}

	/**
	 * 0 when the part has no level left.
	 */
	public int getNextLevelCost(int part) {
		// part must be 0..3 here; this method does not check the range.
		int next = getLevel(part) + 1;
		return next < costs[part].length ? costs[part][next] : 0;
	}

	/**
	 * The levels of all four parts together.
	 */
	public int getUpgradeLevel() {
		int total = 0;
		for (int part = 0; part < 4; part++) {
			total += getLevel(part);
		}
		return total;
	}

	/**
	 * The bonuses of all parts at their levels, summed per attribute slot; a new array.
	 */
	public float[] getTotalAttr() {
		float[] total = new float[4];
		for (int part = 0; part < 4; part++) {
			float[] attrs = getCurAttrData(part).getAttrs();
			for (int i = 0; i < total.length; i++) {
				total[i] += attrs[i];
			}
		}
		return total;
	}

	/**
	 * Buys the part's next level with gold; false, with nothing spent, when there is no next
	 * level or the gold is short.
	 */
	public boolean upgrade(int part) {
		// This is checked first, so a part at its top level spends no gold.
		if (getNextAttrData(part) == null) {
			return false;
		}
		UserData user = UserData.instance();
		if (!user.addGold(-getNextLevelCost(part))) {
			return false;
		}
		user.upgradeCarLevel(carId, part);
		// The save runs only after both the gold and the level have changed.
		user.synSave(null);
		return true;
	}
}
