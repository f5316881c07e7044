/*
 * A transparent SurfaceView drawn above other views that hosts the 2D race overlay. On the first
 * surface creation it makes a RaceController and notifies the listener. Both surface callbacks
 * recompute Common's scaling between the fixed game size and the real screen. Touches are
 * converted to game coordinates and passed to Common.addMotionEvent. Drawing pairs lockCanvas with
 * unlockCanvas: lockCanvas locks once and returns the same canvas until unlockCanvas posts it.
 */
package com.raldador.race.ui.core;

import a5game.common.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.raldador.race.data.G;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RaceView2D extends SurfaceView implements SurfaceHolder.Callback{
	private RaceController controller = null;
	private boolean handleTouch;
	
	private Rect dirtyRect = new Rect();
	private int initParam;
	private XUIEventListener eventListener;
	public Object locker = new Object();
	/**
	 * Non-null only between a successful lockCanvas and the following unlockCanvas.
	 */
	Canvas canvas = null;
	
	private SurfaceHolder surfaceHolder = null;
	/**
	 * The holder that was locked, kept so the canvas is posted back to that same holder even if
	 * surfaceHolder changes in between.
	 */
	private SurfaceHolder holder4lock = null;

	public RaceView2D(Context context, int id, XUIEventListener EventListener, int initParam) {
		this(context, id, true, EventListener, initParam);
	}
	
	/**
	 * When handleTouch is false, onTouchEvent returns false, so touches pass to the views
	 * underneath.
	 */
	public RaceView2D(Context context, int id, boolean handleTouch, XUIEventListener EventListener, int initParam) {
		super(context);

		this.handleTouch = handleTouch;
		this.eventListener = EventListener;
		this.initParam = initParam;
		
		// Transparent surface drawn on top of the other views
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT); 
		this.setZOrderOnTop(true);
	}
	
	private void setFixedSize(SurfaceHolder holder) {
		Common.viewOffX = 0;
		Common.viewOffY = 0;
		// With zero offsets these factors map game size to screen size; a game width of 800 on a
		// 1600-pixel-wide screen gives viewScaleX 2.
		Common.viewScaleX = Common.screenWidth/(float)Common.viewWidth;
		Common.viewScaleY = Common.screenHeight/(float)Common.viewHeight;
		// With zero offsets the buffer is exactly the game size, and the dirty rectangle covers
		// all of it.
		int width = Common.viewWidth + Common.viewOffX * 2;
		int height = Common.viewHeight + Common.viewOffY * 2;
		dirtyRect.left = 0;
		dirtyRect.top = 0;
		dirtyRect.right = width;
		dirtyRect.bottom = height;
		holder.setFixedSize(width, height);
	}

	/**
	 * Does nothing until a surface has been created, because the controller is made in
	 * surfaceCreated.
	 */
	public void cleanup() {
		if (controller != null) {
			controller.exit();
			controller.getCurGameState().cleanup();
		}
	}
	
	public RaceController getController() {
		return controller;
	}
	
	Rect getDirtyRect() {
		return dirtyRect;
	}
	
	int getInitParam() {
		return initParam;
	}

	XUIEventListener getXUIEventListener() {
		return eventListener;
	}
	
	public Canvas lockCanvas() {
		if (canvas == null) {
			try {
				holder4lock = surfaceHolder;
				
				// If locking fails, canvas stays null and callers receive null.
				canvas = holder4lock.lockCanvas(dirtyRect);
			} catch (Exception e) {
				holder4lock = null;
				canvas = null;
			}
		}
		return canvas;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
		int[] pids = new int[count];
		float[] xValues = new float[count];
		float[] yValues = new float[count];
		if (handleTouch)
		{
			for (int i=0; i<count; i++)
			{
				pids[i] = event.getPointerId(i);
				xValues[i] = Common.convertToGameX(event.getX(i));
				yValues[i] = Common.convertToGameY(event.getY(i));
			}
			
			switch (event.getActionMasked())
			{
			// Action codes passed on: 0 down, 1 up, 2 move, 3 cancel. Down and up use index 0,
			// because a single pointer is down then; pointer down and pointer up use the action
			// index of the changing pointer; move and cancel report every pointer.
			case MotionEvent.ACTION_DOWN:
			{
				int i = 0;
				Common.addMotionEvent(0, xValues[i], yValues[i], pids[i]);
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				int i = event.getActionIndex();
				Common.addMotionEvent(0, xValues[i], yValues[i], pids[i]);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				for (int i=0; i<count; i++)
					Common.addMotionEvent(2, xValues[i], yValues[i], pids[i]);
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				int i = 0; 
				Common.addMotionEvent(1, xValues[i], yValues[i], pids[i]);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			{
				int i = event.getActionIndex(); 
				Common.addMotionEvent(1, xValues[i], yValues[i], pids[i]);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				for (int i=0; i<count; i++)
					Common.addMotionEvent(3, xValues[i], yValues[i], pids[i]);
				break;
			}
			}
		}

		return handleTouch;
	}
	
	public void setHandleTouch(boolean handleTouch) {
		this.handleTouch = handleTouch;
	}
	
	public void unlockCanvas() {
		if (canvas != null) {
			try {
				// A posting error is ignored and the state is still reset, so the next lockCanvas
				// can lock again.
				holder4lock.unlockCanvasAndPost(canvas);
			} catch (Exception e) {}
			holder4lock = null;
			canvas = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Debug.logd("RACE_ONCHANGED", "onSurfaceChanged");

		// Both callbacks reset Common's sizes from the default game size and the ScreenManager's
		// original screen size.
		surfaceHolder = holder;
		
		Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
		Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
		Common.screenWidth = (int) ScreenManager.sharedScreenManager().getOrgWidth();
		Common.screenHeight = (int) ScreenManager.sharedScreenManager().getOrgHeight();
		
		setFixedSize(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Debug.logd("RACE_ONCREATE", "onSurfaceCreated");
		
		surfaceHolder = holder;
		
		Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
		Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
		Common.screenWidth = (int) ScreenManager.sharedScreenManager().getOrgWidth();
		Common.screenHeight = (int) ScreenManager.sharedScreenManager().getOrgHeight();
		setFixedSize(holder);
		
		// The controller is made only once, so a recreated surface reuses it and the listener is
		// notified only the first time.
		if(controller == null) {
			controller = new RaceController();
			controller.initWithView(this);
			
			if(eventListener != null) {
				Debug.logd("zneil", "onXUIInitialized");
				eventListener.onXUIInitialized();
			}
		}
		
		// The surface size follows the layout again, and the layout is set to the full screen size
		// in pixels.
		holder.setSizeFromLayout();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(Common.screenWidth, Common.screenHeight);
		setLayoutParams(param);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed0");

		// After this, lockCanvas hits a null holder, catches the error and returns null.
		surfaceHolder = null;
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed1");
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed");
	}

}
