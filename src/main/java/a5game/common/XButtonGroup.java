package a5game.common;

import java.util.Vector;

/**
 * Routes touches to a set of buttons that are drawn elsewhere (each is also added to the scene).
 */
public class XButtonGroup {
	/**
	 * The order of adding is the order of precedence where buttons overlap.
	 */
	private Vector<XButton> buttons = new Vector<XButton>();
	private boolean enabled = true;

	public void addButton(XButton button) {
		buttons.addElement(button);
	}

	/**
	 * Gives the event to the buttons in the order they were added, until one takes it. A button's
	 * action runs inside, on the release. A disabled group takes nothing.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (!enabled) {
			return false;
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.elementAt(i).handleEvent(event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Advances every button whether the group is enabled or not; the flag only gates touches.
	 */
	public void cycle() {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.elementAt(i).cycle();
		}
	}

	/**
	 * Blocks or allows touches for the whole group (e.g. while it slides in); the buttons keep their
	 * own status.
	 */
	public void setEnableOnAllButtons(boolean enable) {
		this.enabled = enable;
	}

	public int getButtonCount() {
		return buttons.size();
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException outside 0 to count - 1.
	 */
	public XButton getButtonAtIdx(int idx) {
		return buttons.elementAt(idx);
	}
}
