package a5game.motion;

/**
 * A change over time run on a node by XMotionManager: started with its target, stepped with the
 * frame time in seconds until done, then stopped (which tells the delegate) and removed. Motions
 * flagged by removeIt are dropped without being stopped.
 */
public abstract class XMotion {
    /**
     * Free for callers to pick motions out by; nothing here reads it.
     */
    int tag;
    protected XMotionNode target;
    private XMotionDelegate delegate;
    private boolean removed;

    public void startWithTarget(XMotionNode target) {
        this.target = target;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();

    /**
     * The natural end: the delegate, read only now, is told.
     */
    public void stop() {
        // target is the node last given to startWithTarget, or null if the motion was never
        // started.
        if (delegate != null) {
            delegate.onMotionFinish(this, target);
        }
    }

    /**
     * Only marks the motion; its target and state are kept.
     */
    public void removeIt() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setDelegate(XMotionDelegate delegate) {
        this.delegate = delegate;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
