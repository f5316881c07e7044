/*
 * Builds a tree of drawable nodes on an Android Canvas, each with a position, anchor point, scale,
 * rotation, size, tag, z-order and optional colour filter. Children are kept sorted by zOrder.
 * visit saves the canvas, applies this node's transform, draws the negative-z children, then the
 * node itself, then the rest, and finally restores the canvas. The position and scale setters keep
 * the cached world values current for the whole subtree. Motions run on a node through the shared
 * XMotionManager. init creates the children vector, so it must run before children are added;
 * addChild does nothing while that vector is null.
 */
package a5game.motion;

import a5game.common.XPoint;
import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.Vector;

public class XNode implements XMotionNode {
    protected float anchorPointX;
    protected float anchorPointY;
    /**
     * Tracks whether children is non-empty. addChild sets it and removal clears it when the vector
     * empties. getChild, visit and setToWorldPos skip the children while it is false.
     */
    protected boolean bHasChild;
    protected Vector<XNode> children;
    protected Rect clipRect;
    protected int height;
    protected Matrix inverse;
    protected boolean isInverseDirty;
    /**
     * Set to true by init and by every setter that changes layout.
     */
    protected boolean isRelativeAnchorPoint;
    protected boolean isTransformDirty;
    protected XNode parent;
    protected float posX;
    protected float posY;
    protected float rotation;
    protected float scaleX;
    protected float scaleY;
    protected int tag;
    /**
     * Sum of posX along the parent chain. The scale and rotation of ancestors are not applied.
     */
    protected float toWorldPosX;
    protected float toWorldPosY;
    /**
     * Product of scaleX along the parent chain.
     */
    protected float toWorldScaleX;
    protected float toWorldScaleY;
    protected Matrix transform;
    protected boolean visible;
    protected int width;
    protected int zOrder;
    /**
     * Starts true, so a child added before any onExit call gets onEnter immediately.
     */
    protected boolean isRunning = true;
    protected float alpha = 1.0f;

    /**
     * Built by setColor from color and dark_mode. When it is null, visit leaves the paint's filter
     * untouched.
     */
    ColorFilter color_filter = null;
    boolean dark_mode = false;
    int color = 0;

    /**
     * onExit runs while the child is still attached. cleanup then stops its motions, and
     * setParent(null) recomputes its world values as a root before it leaves the vector.
     */
    private void detachChild(XNode aChild, boolean bCleanUp) {
        if (this.isRunning) {
            aChild.onExit();
        }
        if (bCleanUp) {
            aChild.cleanup();
        }
        aChild.setParent(null);
        this.children.removeElement(aChild);
        if (this.children.size() == 0) {
            this.bHasChild = false;
        }
    }

    /**
     * Appends when the list is empty or the last child's zOrder is not greater than zOrder, so equal
     * zOrders keep insertion order; otherwise inserts before the first child with a larger zOrder.
     */
    private void insertChild(XNode aChild, int zOrder) {
        int j = 0;
        if (this.children.size() > 0) {
            XNode n = this.children.lastElement();
            // For example, with zOrders [0,2,5] and a new zOrder of 2, the last value 5 is greater
            // than 2. The scan then inserts before 5, giving [0,2,2,5].
            if (n == null || n.zOrder > zOrder) {
                while (j < this.children.size()) {
                    if (this.children.elementAt(j).zOrder > zOrder) {
                        this.children.insertElementAt(aChild, j);
                        break;
                    } else {
                        j++;
                    }
                }
            } else {
                this.children.addElement(aChild);
            }
        } else {
            this.children.addElement(aChild);
        }
        // The zOrder is stored after placement, so calling setzOrder alone later does not re-sort
        // the vector.
        aChild.setzOrder(zOrder);
    }

    public void addChild(XNode node) {
        addChild(node, 0, node.tag);
    }

    public void addChild(XNode node, int i) {
        addChild(node, i, node.tag);
    }

    /**
     * setParent runs after insertion and tagging, so world position and scale are computed from
     * this node before onEnter.
     */
    public void addChild(XNode aChild, int zOrder, int tag) {
        if (this.children != null) {
            insertChild(aChild, zOrder);
            this.bHasChild = true;
            aChild.setTag(tag);
            aChild.setParent(this);
            if (this.isRunning) {
                aChild.onEnter();
            }
        }
    }

    /**
     * Children stay in the vector. Only their motions and parent links are cleared, recursively
     * through the subtree.
     */
    public void cleanup() {
        stopAllMotions();
        setParent(null);
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().cleanup();
        }
    }

    /**
     * The filter is rebuilt only when the mode actually changes, using the last colour passed to
     * setColor.
     */
    public void darkMode(boolean dark_mode) {
        if (this.dark_mode != dark_mode) {
            this.dark_mode = dark_mode;
            setColor(color);
        }
    }

    /**
     * When a scale is negative, the canvas is shifted by scale * -(anchor - 0.5) * 2 * size. For
     * example, anchorPointX 0, width 100 and scaleX -1 give -1 * 1 * 100 = -100 on x. With an
     * anchor of 0.5 the shift is zero.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (this.scaleX < 0.0f) {
            canvas.translate(this.scaleX * (-(this.anchorPointX - 0.5f) * 2.0f) * ((float) getWidth()), 0.0f);
        }
        if (this.scaleY < 0.0f) {
            canvas.translate(0.0f, this.scaleY * (-(this.anchorPointY - 0.5f) * 2.0f) * ((float) getHeight()));
        }
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    public float getAnchorPointX() {
        return this.anchorPointX;
    }

    public float getAnchorPointY() {
        return this.anchorPointY;
    }

    /**
     * Returns the first child whose tag equals i, or null when no child matches or the node has no
     * children.
     */
    public XNode getChild(int i) {
        if (this.bHasChild) {
            Iterator<XNode> it = this.children.iterator();
            while (it.hasNext()) {
                XNode child = it.next();
                if (child.tag == i) {
                    return child;
                }
            }
            return null;
        }
        return null;
    }

    public Vector<XNode> getChildren() {
        return this.children;
    }

    /**
     * Returns the absolute value, so a negative content size still reports a positive extent.
     */
    public int getHeight() {
        return Math.abs(this.height);
    }

    public XMotion getMotion(int i) {
        return XMotionManager.sharedActionManager().getMotion(i, this);
    }

    public XNode getParent() {
        return this.parent;
    }

    @Override
    public float getPosX() {
        return this.posX;
    }

    @Override
    public float getPosY() {
        return this.posY;
    }

    public XPoint getPosition() {
        return new XPoint(this.posX, this.posY);
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public float getScaleX() {
        return this.scaleX;
    }

    @Override
    public float getScaleY() {
        return this.scaleY;
    }

    public int getTag() {
        return this.tag;
    }

    public float getToWorldPosX() {
        return this.toWorldPosX;
    }

    public float getToWorldPosY() {
        return this.toWorldPosY;
    }

    @Override
    public boolean getVisible() {
        return this.visible;
    }

    public int getWidth() {
        return Math.abs(this.width);
    }

    protected XPoint world_position = new XPoint();

    /**
     * Walks from this node to the root, adding each node's position plus an anchor offset of
     * -(anchor - 0.5) * 2 * size * scale; rotation is not included. For example, anchorPointX 0,
     * width 100 and scaleX 1 give an x offset of 100, while an anchor of 0.5 gives 0. The same
     * XPoint field is returned each time and overwritten by the next call.
     */
    public XPoint getWorldPosition() {
        world_position.set(0.0f, 0.0f);
        XNode current = this;

        while (current != null) {
            float x = -(current.anchorPointX - 0.5f) * 2.0f * current.getWidth() * current.getScaleX();
            float y = -(current.anchorPointY - 0.5f) * 2.0f * current.getHeight() * current.getScaleY();

            world_position.x += x + current.getPosX();
            world_position.y += y + current.getPosY();

            current = current.getParent();
        }

        return world_position;
    }

    public int getzOrder() {
        return this.zOrder;
    }

    /**
     * Sets the defaults and creates the children vector. It must run before addChild, onEnter,
     * onExit, cleanup or the scale setters need the children.
     */
    public void init() {
        this.anchorPointY = 0.5f;
        this.anchorPointX = 0.5f;
        this.posY = 0.0f;
        this.posX = 0.0f;
        this.toWorldPosY = 0.0f;
        this.toWorldPosX = 0.0f;
        this.scaleY = 1.0f;
        this.scaleX = 1.0f;
        this.toWorldScaleY = 1.0f;
        this.toWorldScaleX = 1.0f;
        this.height = 0;
        this.width = 0;
        this.isRelativeAnchorPoint = true;
        this.isTransformDirty = true;
        this.isInverseDirty = true;
        this.visible = true;
        this.bHasChild = false;
        this.children = new Vector<>();
    }

    public boolean isRelativeAnchorPoint() {
        return this.isRelativeAnchorPoint;
    }

    /**
     * Children are entered before this node is marked running.
     */
    public void onEnter() {
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().onEnter();
        }
        this.isRunning = true;
    }

    public void onExit() {
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().onExit();
        }
        // As in onEnter, the children are handled first and then this node's flag is set.
        this.isRunning = false;
    }

    public void removeAllChild() {
        removeAllChild(true);
    }

    /**
     * z chooses whether each child is also cleaned up. Removal goes through the iterator, so the
     * vector can shrink during the loop without a ConcurrentModificationException.
     */
    public void removeAllChild(boolean z) {
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            XNode next = it.next();
            if (this.isRunning) {
                next.onExit();
            }
            if (z) {
                next.cleanup();
            }
            next.setParent(null);
            it.remove();
        }
        this.bHasChild = false;
    }

    public void removeChild(XNode node) {
        removeChild(node, true);
    }

    public void removeChild(XNode aChild, boolean bCleanUp) {
        if (aChild == null || !this.children.contains(aChild)) {
            return;
        }
        detachChild(aChild, bCleanUp);
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException when there are no children.
     */
    public void removeFirstChild() {
        removeChild(this.children.elementAt(0), true);
    }

    public void removeFromParent() {
        removeFromParent(true);
    }

    public void removeFromParent(boolean z) {
        if (this.parent != null) {
            this.parent.removeChild(this, z);
        }
    }

    /**
     * Any exception from the manager is printed, and the same action is returned either way.
     */
    public XMotion runMotion(XMotion action) {
        try {
            XMotionManager.sharedActionManager().addMotion(action, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * Writes the same value into every descendant, replacing their own alpha rather than combining
     * with it.
     */
    @Override
    public void setAlpha(float f) {
        this.alpha = f;
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setAlpha(f);
        }
    }

    public void setAnchorPoint(float x, float y) {
        setAnchorPointX(x);
        setAnchorPointY(y);
    }

    public void setAnchorPointX(float f) {
        if (this.anchorPointX != f) {
            this.anchorPointX = f;
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    public void setAnchorPointY(float f) {
        if (this.anchorPointY != f) {
            this.anchorPointY = f;
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    public void setChildren(Vector<XNode> vector) {
        this.children = vector;
    }

    public void setClipRect(Rect rect) {
        this.clipRect = rect;
    }

    /**
     * A colour of 0 clears the filter. In dark mode the colour multiplies each channel through
     * PorterDuff MULTIPLY. Otherwise LightingColorFilter keeps the source through a white
     * multiplier and adds the colour to it.
     */
    public void setColor(int color) {
        this.color = color;
        if (color == 0) {
            color_filter = null;
        } else if (dark_mode) {
            color_filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            color_filter = new LightingColorFilter(0xffffffff, color);
        }
    }

    /**
     * Stores the raw values with their sign; getWidth and getHeight return the absolute values.
     */
    public void setContentSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Recomputes the four cached world values from the new parent, or from this node alone when
     * the parent is null, and pushes them down the subtree.
     */
    public void setParent(XNode xNode) {
        this.parent = xNode;
        setToWorldPosX();
        setToWorldPosY();
        setToWorldScaleX();
        setToWorldScaleY();
    }

    public void setPos(float x, float y) {
        setPosX(x);
        setPosY(y);
    }

    @Override
    public void setPosX(float f) {
        if (this.posX != f) {
            this.posX = f;
            setToWorldPosX();
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    @Override
    public void setPosY(float f) {
        if (this.posY != f) {
            this.posY = f;
            setToWorldPosY();
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    public void setRelativeAnchorPoint(boolean z) {
        this.isRelativeAnchorPoint = z;
        this.isInverseDirty = true;
        this.isTransformDirty = true;
    }

    @Override
    public void setRotation(float f) {
        if (this.rotation != f) {
            this.rotation = f;
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    public void setScale(float f) {
        setScaleX(f);
        setScaleY(f);
    }

    @Override
    public void setScaleX(float f) {
        if (this.scaleX != f) {
            this.scaleX = f;
            setToWorldScaleX();
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    @Override
    public void setScaleY(float f) {
        if (this.scaleY != f) {
            this.scaleY = f;
            setToWorldScaleY();
            this.isInverseDirty = true;
            this.isTransformDirty = true;
        }
    }

    public void setTag(int i) {
        this.tag = i;
    }

    /**
     * For example, a parent toWorldPosX of 10 and a posX of 5 give 15. Each child is then
     * recomputed from this new value.
     */
    public void setToWorldPosX() {
        if (this.parent != null) {
            this.toWorldPosX = this.parent.toWorldPosX + this.posX;
        } else {
            this.toWorldPosX = this.posX;
        }
        if (this.bHasChild) {
            Iterator<XNode> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().setToWorldPosX();
            }
        }
        this.isInverseDirty = true;
        this.isTransformDirty = true;
    }

    public void setToWorldPosY() {
        if (this.parent != null) {
            this.toWorldPosY = this.parent.toWorldPosY + this.posY;
        } else {
            this.toWorldPosY = this.posY;
        }
        if (this.bHasChild) {
            Iterator<XNode> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().setToWorldPosY();
            }
        }
        this.isInverseDirty = true;
        this.isTransformDirty = true;
    }

    /**
     * Unlike the position version, this iterates children without checking bHasChild, so children
     * must already exist. For example, a parent toWorldScaleX of 2 and a scaleX of 0.5 give 1.
     */
    public void setToWorldScaleX() {
        if (this.parent != null) {
            this.toWorldScaleX = this.scaleX * this.parent.toWorldScaleX;
        } else {
            this.toWorldScaleX = this.scaleX;
        }
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setToWorldScaleX();
        }
        this.isInverseDirty = true;
        this.isTransformDirty = true;
    }

    public void setToWorldScaleY() {
        if (this.parent != null) {
            this.toWorldScaleY = this.scaleY * this.parent.toWorldScaleY;
        } else {
            this.toWorldScaleY = this.scaleY;
        }
        Iterator<XNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setToWorldScaleY();
        }
        this.isInverseDirty = true;
        this.isTransformDirty = true;
    }

    @Override
    public void setVisible(boolean z) {
        this.visible = z;
    }

    public void setzOrder(int i) {
        this.zOrder = i;
    }

    public void stopAllMotions() {
        XMotionManager.sharedActionManager().removeAllMotionsWithTarget(this);
    }

    public void stopMotion(int i) {
        XMotionManager.sharedActionManager().removeMotion(i, this);
    }

    public void stopMotion(XMotion action) {
        XMotionManager.sharedActionManager().removeMotion(action);
    }

    /**
     * Steps run in the order translate, clip, rotate, scale, so clipRect lies in the translated
     * but unrotated and unscaled space. A step is skipped when XTool.isEqual matches its value
     * against the identity value.
     */
    protected void transform(Canvas canvas) {
        if (!XTool.isEqual(this.posX, 0.0f) || !XTool.isEqual(this.posY, 0.0f)) {
            canvas.translate(this.posX, this.posY);
        }
        if (this.clipRect != null) {
            canvas.clipRect(clipRect);
        }
        if (!XTool.isEqual(this.rotation, 0.0f)) {
            canvas.rotate(this.rotation);
        }
        if (!XTool.isEqual(this.scaleX, 1.0f) || !XTool.isEqual(this.scaleY, 1.0f)) {
            canvas.scale(this.scaleX, this.scaleY);
        }
    }

    /**
     * Save and restore bracket the transform so siblings are not affected. The filter is set on
     * the shared paint and the previous filter is put back afterwards, so a parent's filter
     * still applies after a child's.
     */
    public void visit(Canvas canvas, Paint paint) {
        if (this.visible) {
            canvas.save();
            transform(canvas);
            ColorFilter previous_filter = paint.getColorFilter();
            if (color_filter != null) {
                paint.setColorFilter(color_filter);
            }
            if (this.bHasChild) {
                int i = 0;
                // children with negative zOrder are drawn behind this node
                while (i < this.children.size()) {
                    XNode n = this.children.elementAt(i);
                    if (n.zOrder >= 0) {
                        break;
                    }
                    n.visit(canvas, paint);
                    i++;
                }
                // The node draws after its negative-z children. The next loop continues from the
                // first child whose zOrder is 0 or more.
                draw(canvas, paint);
                while (i < this.children.size()) {
                    this.children.elementAt(i).visit(canvas, paint);
                    i++;
                }
            } else {
                draw(canvas, paint);
            }
            canvas.restore();

            if (color_filter != null) {
                paint.setColorFilter(previous_filter);
            }
        }
    }
}
