package a5game.motion;

/**
 * Called from XAnimationSprite.cycle, inside the owner's call.
 */
public interface XAnimationSpriteDelegate {
    /**
     * Called when a clip played once by the sprite comes to its end.
     */
    void onAnimationFinish(XAnimationSprite sprite);
}
