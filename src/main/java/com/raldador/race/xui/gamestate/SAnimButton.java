/*
 * Draws a button from animated sprites and turns raw touch events into the button's ID. touchEvent
 * sends down, move, up and cancel to private handlers. Those handlers capture a pointer ID, switch
 * the visible sprite through setStatus, and return btnID only while the touch is inside the hit
 * rectangle. Any other case returns 0, so callers can only tell a press from "no event" when the
 * ID is nonzero. The hit rectangle comes from the first setPos unless setTouchRange sets it.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import com.raldador.race.componements.SAnimSprite;
import com.threed.jpct.FrameBuffer;

/**
 * A touch button drawn with a normal sprite and an optional pressed sprite. It follows one pointer
 * at a time and reports its ID while the touch is inside its hit rectangle.
 */
public class SAnimButton {
    protected String tex;

    private final int BTN_NORMAL = 0;
    private final int BTN_PRESSED = 1;

    private SAnimSprite normalSpr;
    private SAnimSprite pressedSpr;
    /**
     * Holds BTN_NORMAL or BTN_PRESSED. setStatus returns early when this already matches the
     * requested state.
     */
    private int btn_state;

    private int posX;
    private int posY;
    private int sprWidth;
    private int sprHeight;

    private boolean visit = true;
    private int btnID = 0;
    /**
     * -1 means no pointer is captured; otherwise only events from this pointer ID are handled.
     */
    private int touch_id = -1;
    private boolean touchenable = true;

    /**
     * Hit rectangle; touchBX of 0 means setPos has not filled it yet.
     */
    private int touchBX = 0;
    private int touchBY = 0;
    private int touchWidth = 0;
    private int touchHeight = 0;
    boolean touch_begin = false;

    /**
     * Without a pressed sprite, setStatus only records the state and nothing changes on screen.
     */
    public SAnimButton(String normalName, String tex) {
        this.tex = tex;
        this.normalSpr = new SAnimSprite(normalName, this.tex);
        btn_state = BTN_NORMAL;
    }

    public SAnimButton(String normalName, String pressedName, String tex) {
        this.tex = tex;
        this.normalSpr = new SAnimSprite(normalName, this.tex);
        this.pressedSpr = new SAnimSprite(pressedName, this.tex);
        this.btn_state = BTN_NORMAL;
    }

    private boolean isTouchInRange(int x, int y) {
        return XTool.isPointInRect(x, y, touchBX, touchBY, touchWidth,
                touchHeight);
    }

    private int touchDown(int x, int y, int touch_id) {
        int eventID = 0;
        // The pointer is captured only if it goes down inside the rectangle, so a drag that starts
        // outside never activates the button.
        if (isTouchInRange(x, y)) {
            this.touch_id = touch_id;
            setStatus(BTN_PRESSED);
            eventID = btnID;
        }
        return eventID;
    }

    private int touchMove(int x, int y, int touch_id) {
        int eventID = 0;
        if (this.touch_id >= 0) {
            // Sliding out of the rectangle shows the normal look and returns 0; sliding back in
            // shows the pressed look again.
            if (isTouchInRange(x, y)) {
                setStatus(BTN_PRESSED);
                eventID = btnID;
            } else {
                setStatus(BTN_NORMAL);
            }
        }
        return eventID;
    }

    private int touchUp(int x, int y, int touch_id) {
        int eventID = 0;
        // Releasing always clears the capture and restores the normal look, but returns the ID
        // only when the release is inside the rectangle.
        if (this.touch_id >= 0) {
            this.touch_id = -1;
            setStatus(BTN_NORMAL);
            if (isTouchInRange(x, y)) {
                eventID = btnID;
            }
        }

        return eventID;
    }

    public void draw(FrameBuffer fb) {
        if (visit) {
            if (normalSpr != null) {
                normalSpr.draw(fb);
            }
            // Both sprites are drawn every frame; setStatus decides which one is visible.
            if (pressedSpr != null) {
                pressedSpr.draw(fb);
            }
        }
    }

    public int getHeight() {
        return normalSpr.getSrcHeight();
    }

    public int getID() {
        return btnID;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return normalSpr.getSrcWidth();
    }

    public void setID(int id) {
        btnID = id;
    }

    public void setPos(int x, int y) {
        posX = x;
        posY = y;

        normalSpr.setPos(posX, posY);

        if (pressedSpr != null) {
            pressedSpr.setPos(posX, posY);
            pressedSpr.setVisible(false);
        }

        // Only the first setPos with a nonzero x fills the hit rectangle from the normal sprite's
        // size; later moves keep the old rectangle. A button placed at x 0 re-fills it on each
        // call.
        if (touchBX == 0) {
            touchBX = posX;
            touchBY = posY;
            touchWidth = normalSpr.getSrcWidth();
            touchHeight = normalSpr.getSrcHeight();
        }
    }

    public void setScaleX(float flipX) {
        if (normalSpr != null) {
            normalSpr.setScaleX(flipX);
        }
        if (pressedSpr != null) {
            pressedSpr.setScaleX(flipX);
        }
    }

    public void setStatus(int status) {
        if (status == btn_state) {
            return;
        }

        if (pressedSpr != null) {
            // The pressed and normal sprites are toggled together, so only one of them is visible.
            pressedSpr.setVisible(status == BTN_PRESSED);
            normalSpr.setVisible(status == BTN_NORMAL);
        }

        btn_state = status;
    }

    public void setTouchEnable(boolean enabled) {
        touchenable = enabled;
    }

    public void setTouchRange(int bx, int by, int width, int height) {
        touchBX = bx;
        touchBY = by;
        touchWidth = width;
        touchHeight = height;
    }

    public void setVisible(boolean visit) {
        this.visit = visit;
    }

    public int touchEvent(XMotionEvent event) {
        if (!touchenable || !visit) {
            return 0;
        }

        int eventID = 0;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // While one pointer is captured, events from other pointers are ignored.
        if (touch_id >= 0 && event.getID() != touch_id) {
            return 0;
        }

        // 0: down, 1: up, 2: move, 3: cancel
        switch (event.getAction()) {
        case 0:
            eventID = touchDown(x, y, event.getID());
            break;

        case 2:
            eventID = touchMove(x, y, event.getID());
            break;

        // A cancel goes through touchUp, so a cancel inside the rectangle reports the ID just as a
        // release does.
        case 3:
        case 1:
            eventID = touchUp(x, y, event.getID());
            break;
        }

        return eventID;
    }



}
