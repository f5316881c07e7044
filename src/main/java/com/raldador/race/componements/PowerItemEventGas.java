package com.raldador.race.componements;

/**
 * Nitro release window: active while the car is releasing gas (CarModelGame.isGasReleasing);
 * when it stops, the car's gas status and turbo effects end with it.
 */
public class PowerItemEventGas extends PowerItemEvent {

	public PowerItemEventGas(CarModelGame c) {
		super(c);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The effect ends after the base has cleared active and the time left, so the event
		// already reads as stopped.
		car.stopTurboEffect();
	}
}
