package com.raldador.race.ui.core;

/**
 * Receives the 2D interface's events (RaceActivity passes them on to the current screen).
 */
public interface XUIEventListener {
	void onXUIInitialized();

	void onXUIButtonEvent(int buttonTag);

	void onXUISubStateChanged(int newState);
}
