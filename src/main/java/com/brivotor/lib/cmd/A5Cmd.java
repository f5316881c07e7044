package com.brivotor.lib.cmd;

/**
 * A command run when its menu entry or exit step is chosen.
 */
public interface A5Cmd {
	/**
	 * Takes no arguments, so any state must live in the implementing object.
	 */
	public void action();
}
