package com.raldador.race.componements;

/**
 * HUD container of the shield count, shown while the player holds shields.
 */
public class ShieldPanel extends SAnimPanel {

	public ShieldPanel() {
		super(0, 0);
	}
}
