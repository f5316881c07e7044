/*
 * A fixed-height banner that scrolls colored text segments from right to left. showNotice appends
 * cells and, unless the banner is already shown, starts a grow-in animation. When that animation
 * ends, a background thread moves x at xSpeed pixels per second and posts redraws. onDraw paints
 * the background and cells. Once the last cell passes the left edge, it clears the list and plays
 * the shrink-out animation, whose end hides the view and stops the loop.
 */
package com.brivotor.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class A5NoticeView extends View implements Runnable, AnimationListener{

	Paint paint = new Paint();
	ArrayList<A5NoticeCell> list = new ArrayList<A5NoticeCell>();
	ScaleAnimation in = null;
	ScaleAnimation out = null;
	/**
	 * Speed in pixels per second; run scales it by the elapsed milliseconds.
	 */
	float xSpeed = 100;
	private int bgColor = 0x7FFF0000;
	private boolean mLoop = false;
	private float x = 0;
	private float y = 36;
	private boolean isShow = false;
	private int width = 0;
	private float fontSize = 32;
	private int height = 40;
	
	public A5NoticeView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		paint.setTextSize(fontSize);
		
		FontMetrics fm = paint.getFontMetrics();
		y = (fm.bottom-fm.top+height)*0.5f-fm.descent;
		// Baseline at half of fontSize plus height, plus the descent: with 32 and 40 that is 36
		// plus the font's descent.
		y = (fontSize+height)*0.5f+fm.descent;
		
		// out shrinks both axes toward the top center; in below grows only horizontally from the
		// center line.
		out = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
		out.setDuration(500);
		out.setAnimationListener(this);
		in = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(500);
		in.setAnimationListener(this);
		
	}

	public void showNotice(ArrayList<A5NoticeCell> list){
		this.list.addAll(list);
		mLoop = true;
		setVisibility(View.VISIBLE);
		// When already showing, new cells join the end of the list and scroll in behind the
		// current ones.
		if(!isShow){
			// Starts the text just past the right edge, using the width saved by the last
			// onMeasure.
			x = width;
			in.reset();
			this.startAnimation(in);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are never consumed by this view.
		return false;
	}

	@Override
	public void run() {
		long last = 0;
		while(mLoop){
			try{
				Thread.sleep(70);
				// The first tick sets last just before cur, so it moves almost nothing. Later
				// ticks see about 70 ms, which is roughly 7 px at 100 px/s.
				if(last==0)last = System.currentTimeMillis();
				long cur = System.currentTimeMillis();
				long dt = cur-last;
				x -= xSpeed*dt*0.001f;
				last = System.currentTimeMillis();
				// postInvalidate is used because this loop runs off the UI thread.
				postInvalidate();
			}catch (InterruptedException e){
				
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isShow){
			paint.setColor(bgColor);
			canvas.drawRect(0, 0, getWidth(), height, paint);
			
			if(list==null)return;
			if(list.isEmpty())return;
			float xOffset = 0;
			
			for(int i=0; i<list.size(); i++){
				A5NoticeCell cell = list.get(i);
				paint.setColor(cell.color);
				canvas.drawText(cell.text, x+xOffset, y, paint);
				// Width is estimated as fontSize per character plus a one-fontSize gap, not
				// measured: "abc" at 32 advances 128.
				xOffset += cell.text.length()*fontSize+fontSize;
			}
			
			// all text scrolled off the left edge
			if(x+xOffset<=0){
				// Clearing first makes later draws return at the empty check, so out is started
				// only once.
				list.clear();
				this.startAnimation(out);
			}
			
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Saves the width for showNotice's start position; the height stays fixed at 40 whatever
		// the spec says.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		this.width = width;
		
		setMeasuredDimension(width, height);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation.equals(in)){
			mLoop = true;
			// Each end of in starts a new scroll thread, which keeps running until the end of out
			// clears mLoop.
			new Thread(this).start();
			in.reset();
    	}
    	
    	else if(animation.equals(out)){
    		this.setVisibility(View.INVISIBLE);
    		mLoop = false;
    		list.clear();
    		isShow = false;
    		out.reset();
    	}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(animation.equals(in))
			isShow = true;
	}

}
