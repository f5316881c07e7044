/*
 * Keeps one XMotionElement per target node and drives all of them from update. addMotion files a
 * motion under the element whose target is the same object, creating that element if needed, and
 * then starts the motion on the target. update steps each element and drops any element left with
 * no motions. An element therefore goes away during the update in which its last motion finishes
 * or is found flagged. Removal methods only forward to the element, and the actual list changes
 * happen inside update. A single shared instance is created lazily on first request.
 */
package a5game.motion;

import java.util.Iterator;
import java.util.Vector;

public class XMotionManager {
    /**
     * Kept in a static field and returned by every later sharedActionManager call.
     */
    private static XMotionManager _sharedActionManager = null;
    private Vector<XMotionElement> motionElements = new Vector<>();

    public static XMotionManager sharedActionManager() {
        if (_sharedActionManager == null) {
            _sharedActionManager = new XMotionManager();
        }
        return _sharedActionManager;
    }

    public void addMotion(XMotion action, XMotionNode target) {
        XMotionElement actionElement = null;

        Iterator<XMotionElement> it = this.motionElements.iterator();
        while (it.hasNext()) {
            XMotionElement element = it.next();
            if (element.target == target) {
                actionElement = element;
                break;
            }
        }
        if (actionElement != null) {
            actionElement.addMotion(action);
        } else {
            actionElement = new XMotionElement();
            actionElement.target = target;
            actionElement.addMotion(action);
            this.motionElements.addElement(actionElement);
        }
        // startWithTarget runs after the motion is registered, so the element already holds it
        // when it starts.
        action.startWithTarget(target);
    }

    public XMotion getMotion(int i, XMotionNode target) {
        if (target != null) {
            Iterator<XMotionElement> it = this.motionElements.iterator();
            while (it.hasNext()) {
                XMotionElement element = it.next();
                if (element.target == target) {
                    return element.getMotion(i);
                }
            }
        }
        return null;
    }

    /**
     * Clears the element list at once. Motions are not passed through removeIt; they simply stop
     * being stepped.
     */
    public void removeAllMotion() {
        this.motionElements.removeAllElements();
    }

    public synchronized void removeAllMotionsWithTarget(XMotionNode target) {
        if (target != null) {
            try {
                Iterator<XMotionElement> it = this.motionElements.iterator();
                while (it.hasNext()) {
                    XMotionElement element = it.next();
                    if (element.target == target) {
                        // Returns after the first matching element, because addMotion keeps at
                        // most one element per target.
                        element.removeAllMotions();
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * i is a motion tag here, matched through XMotionElement.getMotion. A null target, an unknown
     * target or an unknown tag does nothing.
     */
    public void removeMotion(int i, XMotionNode target) {
        XMotion action;
        if (target != null) {
            Iterator<XMotionElement> it = this.motionElements.iterator();
            while (it.hasNext()) {
                XMotionElement element = it.next();
                if (element.target == target) {
                    if ((action = element.getMotion(i)) != null) {
                        element.removeMotion(action);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Searches each element for this exact motion object and flags it only in the first element
     * that holds it.
     */
    public void removeMotion(XMotion action) {
        if (action != null) {
            Iterator<XMotionElement> it = this.motionElements.iterator();
            while (it.hasNext()) {
                XMotionElement element = it.next();
                if (element.contains(action)) {
                    element.removeMotion(action);
                    return;
                }
            }
        }
    }

    public void update(float f) {
        int i = 0;
        int size = this.motionElements.size();
        while (i < size) {
            try {
                XMotionElement element = this.motionElements.get(i);
                element.step(f);
                // An element is dropped only after a step leaves it empty. A target that gets
                // motions later receives a new element from addMotion.
                if (element.isEmpty()) {
                    this.motionElements.remove(i);
                    // Rewinding i and size keeps the next element, which slid into slot i, from
                    // being skipped.
                    i--;
                    size--;
                }
                i++;
            } catch (Exception e) {
                // An exception ends this update; the remaining elements are stepped on the next
                // call.
                e.printStackTrace();
                return;
            }
        }
    }
}
