/*
 * Full-screen exit confirmation: draws a black screen with a centred question, a cancel label in
 * the bottom-left corner and a confirm label in the bottom-right. On a touch-down inside the
 * btnW×btnH box in either bottom corner, it finishes the hosting activity if it is not already
 * finishing. The right box also calls A5Lib.exit() afterwards. Layout and hit boxes both use the
 * display size, so they match only when the view fills the screen.
 */
package com.brivotor.lib.exit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;

import com.brivotor.lib.A5ExitActivity;
import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CanvasUtil;

public class A5ExitView extends View {
	
	/**
	 * widget, paint
	 */
	private Paint paint;
	
	/**
	 * context
	 */
	private A5ExitActivity context;
	
	/**
	 * widget size
	 */
	private int screenWidth;
	private int screenHeight;
	private int btnW=150;
	private int btnH = 80;
	
	public A5ExitView(Context context) {
		super(context);
		
		// The context must be an A5ExitActivity, or this cast throws ClassCastException; touch
		// handling needs isFinishing() and finish() on it.
		this.context = (A5ExitActivity) context;
		
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setTextSize(30f);	
		paint.setTextAlign(Align.CENTER);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		CanvasUtil.drawBackgroundColor(canvas, Color.BLACK);
		
		paint.setColor(Color.WHITE);
		int gap = 10;
		canvas.drawText("确定退出?", screenWidth/2, screenHeight/2, paint);

		paint.setTextAlign(Align.LEFT);
		// The baseline sits one text height plus the gap above the bottom edge, e.g. 1280 - 30 -
		// 10 = 1240 on a 1280-pixel-high screen, so the label lies inside the 80-pixel button box.
		canvas.drawText("取消", gap, screenHeight - paint.getTextSize() - gap, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText("确定", screenWidth - gap, screenHeight - paint.getTextSize() - gap, paint);
		
	}
		
	public void exit(){
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		
		// Only ACTION_DOWN is handled here, and it returns false, so Android sends no further
		// events of that gesture to this view.
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			int posX = (int) event.getX();
			int posY = (int) event.getY();
			
			if(isPointerXY(posX, posY, 0, screenHeight - btnH, btnW, btnH)){
				//取消
				if(!context.isFinishing()){
					context.finish();
				}
			}else if(isPointerXY(posX, posY, screenWidth - btnW, screenHeight - btnH, btnW, btnH)){
				//确定
				if(!context.isFinishing()){
					context.finish();
				}
				
				// The library-wide exit is called only for the confirm box, after the activity's
				// finish has been requested.
				A5Lib.exit();
			}				
		
			
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}
					
		return handled;
	}
		
	/**
	 * Hit test with strict bounds: a point on any edge counts as outside. With a 720x1280 screen,
	 * the bottom-left box accepts x 1..149 and y 1201..1279.
	 */
	private static boolean isPointerXY(int px,int py,int x,int y,int w,int h){
		boolean is = false;
		if(px > x && px < x + w){
			if(py > y && py < y + h){
				is = true;
			}
		}
		return is;
	}


	
	
	
}
