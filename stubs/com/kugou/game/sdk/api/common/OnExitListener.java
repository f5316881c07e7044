// Stand-in for the Kugou game SDK: the exit listener that the game implements.
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
