package a5game.common.media;

/**
 * The release sound of the buttons (XButton.releaseSnd). Nothing in the game makes one: button
 * sounds go through SoundManager, so playing this does nothing.
 */
public class XSound {
	/**
	 * Empty body: calling it plays nothing and has no effect.
	 */
	public void play() {
	}
}
