/*
 * Keeps the motions that run on one target and advances them together. The manager finds an
 * element by its target field, adds motions through addMotion and calls step on each update.
 * Removal methods only call removeIt. A motion leaves the vector during a later step, either when
 * isRemoved reports true or when isDone reports true after stepping. Each public method is
 * synchronized on the element.
 */
package a5game.motion;

import java.util.Iterator;
import java.util.Vector;

public class XMotionElement {
    private Vector<XMotion> motions;
    /**
     * Set by the manager and compared by identity; it stays null until then.
     */
    XMotionNode target;

    public XMotionElement() {
        this.motions = new Vector<>();
        this.target = null;
    }

    public synchronized void addMotion(XMotion xMotion) {
        this.motions.addElement(xMotion);
    }

    public synchronized boolean contains(XMotion xMotion) {
        return this.motions.contains(xMotion);
    }

    /**
     * Scans in insertion order and returns the first motion whose tag equals i, or null when none
     * matches.
     */
    public synchronized XMotion getMotion(int i) {
        XMotion xMotion;
        Iterator<XMotion> it = this.motions.iterator();
        while (true) {
            if (it.hasNext()) {
                xMotion = it.next();
                if (xMotion.tag == i) {
                    break;
                }
            } else {
                xMotion = null;
                break;
            }
        }
        return xMotion;
    }

    public synchronized boolean isEmpty() {
        boolean z;
        if (this.motions.size() == 0) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public synchronized void removeAllMotions() {
        for (XMotion xMotion : this.motions) {
            xMotion.removeIt();
        }
    }

    /**
     * i is a vector index here, not a tag. An index outside 0..size-1 is ignored.
     */
    public synchronized void removeMotion(int i) {
        if (i < this.motions.size() && i >= 0) {
            this.motions.get(i).removeIt();
        }
    }

    public synchronized void removeMotion(XMotion xMotion) {
        if (xMotion != null) {
            xMotion.removeIt();
        }
    }

    public synchronized void step(float f) {
        int i = 0;
        int size = this.motions.size();
        while (true) {
            if (i >= size) {
                break;
            }
            try {
                XMotion xMotion = this.motions.get(i);
                if (xMotion.isRemoved()) {
                    this.motions.remove(i);
                    // Stepping i and size back after a removal makes the element that slid into
                    // slot i get checked next. For example, with three motions and a removal at 1,
                    // i returns to 1 and reads the former third motion.
                    i--;
                    size--;
                } else {
                    xMotion.step(f);
                    if (xMotion.isDone()) {
                        xMotion.stop();
                        xMotion.removeIt();
                        this.motions.remove(i);
                        i--;
                        size--;
                    }
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
