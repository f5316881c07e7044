package a5game.motion;

import a5game.common.Common;

/**
 * A rectangle of one colour over the whole view.
 */
public class XLayerColor extends XColorRect {
    public XLayerColor(int color) {
        // Takes the view size at construction; a later change in Common does not resize it.
        super(0, 0, Common.viewWidth, Common.viewHeight, color);
    }
}
