package com.brivotor.lib.community;

/**
 * The game's hook, called when the community starts a challenge.
 */
public interface A5ChallengeDelegate {
	/**
	 * Registered through setChallengeDelegate; it receives no details of the challenge.
	 */
	public void challenge();
}
