package a5game.motion;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Tutorial overlay: dims the whole view, shows the target button above the dim with its
 * animations (at the button's origin), and lets touches reach that button only. The release that
 * fires the button ends the lesson and removes the layer.
 */
public class XTeachLayer extends XNode {
    protected Vector<AnimationElement> anims;
    protected boolean is_teach_finished;
    private XButton target;

    public XTeachLayer() {
        init();
    }

    public XTeachLayer(int type, XButton target) {
        init();
        this.target = target;
    }

    /**
     * Made on first use; a layer with no animations keeps it null.
     */
    public void addAnim(AnimationElement anim) {
        if (anims == null) {
            anims = new Vector<>();
        }
        anims.add(anim);
    }

    /** The target is driven by its own button group; nothing to advance here. */
    public void cycle() {
    }

    public void handleEvent(XMotionEvent event) {
        // Only the target sees touches; a handled event of action 1 ends the lesson and the layer
        // removes itself.
        if (target != null && target.handleEvent(event) && event.getAction() == 1) {
            is_teach_finished = true;
            removeFromParent();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        canvas.drawColor(0x99000000);
        if (target != null) {
            canvas.save();
            // The target is drawn outside its own tree, so each ancestor's offset is applied by
            // hand.
            XNode p = target.getParent();
            while (p != null) {
                canvas.translate(p.getPosX(), p.getPosY());
                p = p.getParent();
            }
            target.visit(canvas, paint);
            // Animations sit at the target's origin and advance once per drawn frame.
            canvas.translate(target.getPosX(), target.getPosY());
            if (anims != null) {
                for (AnimationElement anim : anims) {
                    anim.cycle();
                    anim.draw(canvas);
                }
            }
            canvas.restore();
        }
    }
}
