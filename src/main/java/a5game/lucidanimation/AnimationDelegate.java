package a5game.lucidanimation;

/**
 * Called inside AnimationElement.cycle, before that call returns true.
 */
public interface AnimationDelegate {
	/**
	 * Called when a clip played once comes to its end.
	 */
	void onAnimationFinish(AnimationElement element);
}
