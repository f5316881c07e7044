package a5game.motion;

/**
 * What a motion reads and sets on its target.
 */
public interface XMotionNode {
    /**
     * Alpha on a 0 to 1 scale; the drawing nodes multiply it by 255.
     */
    float getAlpha();

    void setAlpha(float f);

    float getPosX();

    void setPosX(float f);

    float getPosY();

    void setPosY(float f);

    float getRotation();

    void setRotation(float f);

    float getScaleX();

    float getScaleY();

    void setScaleX(float f);

    void setScaleY(float f);

    boolean getVisible();

    void setVisible(boolean z);
}
