package a5game.common;

/**
 * Receives button actions and the components' own events; the event may be null.
 */
public interface XActionListener {
	/**
	 * Check the event for null before reading its source or id.
	 */
	void actionPerformed(XActionEvent event);
}
