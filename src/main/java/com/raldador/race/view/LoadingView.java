package com.raldador.race.view;

import com.raldador.race.xui.gamestate.XGSLoading;

/**
 * The first screen: loads the shared resources with a progress bar, then moves on to the cover.
 */
public class LoadingView extends GameStateView {
	@Override
	protected void setupScreen() {
		// No 3D view to wait for; XGSLoading itself changes to the cover when it is done.
		uiView.getController().setGameState(new XGSLoading(this));
		// Marked loaded at once, because all the loading work runs inside XGSLoading.
		is_complete_loaded = true;
	}
}
