/*
 * Base for 2D screen elements that hold a local position, scale, tint, alpha and additive-blend
 * flag. An element can be driven by a 3D animator and by a queue of 2D actions. Callers start an
 * animation with startAnimation and then call update every frame. While the animator moves, update
 * copies its position into x and y, and it drops the animator when the animator reports the end.
 * Subclasses do the drawing.
 */
package com.raldador.race.componements;

import com.raldador.jpct.action2d.Action2dBase;
import com.raldador.jpct.action2d.Action2dExecutor;
import com.raldador.race.effects.Animator3D;
import com.raldador.tools.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class SAnimComponent{
	public boolean visible = true;
	private Animator3D anim = null;
	private boolean hideAfterAnimation = false;
	protected int x, y;
	protected RGBColor color = new RGBColor(255,255,255,0);
	protected boolean transparency_add_mode = false; 
	protected int alpha = 255;
	protected float scalex = 1, scaley = 1;
	
	protected SAnimComponent parent;
	
	protected SAnimComponent(int x, int y){
		this.x = x;
		this.y = y;
	}
	public int getPosX(){
		return x;
	}
	public int getPosY(){
		return y;
	}
	/**
	 * Adds the parent's local x from getX, so a parent at 30 and a child at 5 give 35.
	 */
	public int getWorldPosX(){
		return parent!=null? parent.getX()+x:x;
	}
	public int getWorldPosY(){
		return parent!=null? parent.getY()+y:y;
	}
	
	
	public void draw(FrameBuffer buf){
		if(!visible)return;
		
	}
	public void additiveEnable(){
		transparency_add_mode = true;
	}
	public void additiveDisable(){
		transparency_add_mode = false;
	}
	public void setPos(int x, int y){
		this.x = x;
		this.y = y;
	}
	public void setScaleX(float scalex) {
		this.scalex = scalex;
	}
	public void setScaleY(float scaley) {
		this.scaley = scaley;
	}
	public void setScale(float scale) {
		this.scalex = this.scaley = scale;
	}
	public void setColor(int r, int g, int b, int a) {
		color.setTo(r, g, b, a);
	}
	
	public boolean isAnimation(){
		return anim != null;
	}
	
	/**
	 * Reuses an existing animator, so a second call returns the same one and only replaces the
	 * hide flag.
	 */
	public Animator3D startAnimation(boolean hideAfterAnimation) {
		this.hideAfterAnimation = hideAfterAnimation;
		if(anim==null){
			anim = new Animator3D();
		}
		return anim;
	}
	public void cleanUp(){
		
	}
	public void clearAnimation(){
		this.anim = null;
	}

	/**
	 * Returns true on every frame an animator is present, including the frame it ends. Hidden
	 * components advance neither their animator nor their actions. The action executor runs
	 * whether or not an animation exists.
	 */
	public boolean update(float dt){
		boolean result = false;
		if(visible){
			if(this.anim!=null){
				// A false return from Animator3D.update is treated as the end of the animation.
				boolean isEnd = !this.anim.update(dt);
				if(this.anim.isMoving()){
					SimpleVector p = anim.getPos();
					x = Math.round(p.x);
					y = Math.round(p.y);
				}
				result = true;
				if(isEnd){
					this.anim = null;
					if(hideAfterAnimation){
						visible = false;
					}
				}
			}else{
				result = false;
			}
			if(m_executor!=null){
				m_executor.update(dt);
			}
		}
		return result;
	}
	
	/**
	 * The defaults of -1 and 1 mean no zoom when there is no animator or it is not zooming.
	 */
	protected int getAnimScaleAxis(){
		return this.anim!=null && this.anim.isZooming()? this.anim.getScaleAxis():-1;
	}
	protected float getAnimScaleX(){
		return this.anim!=null && this.anim.isZooming()? this.anim.getScaleX():1;
	}
	protected float getAnimScaleY(){
		return this.anim!=null && this.anim.isZooming()? this.anim.getScaleY():1;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	public void setParent(SAnimComponent parent) {
		this.parent = parent;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setAlpha(int alpha){
		this.alpha = alpha;
		Debug.loge("Component", "setAlpha+"+alpha);
	}
	private Action2dExecutor m_executor = null;
	public void runAction(Action2dBase action)
	{
		// Created on first use and bound to this component, so later actions go to the same
		// executor.
		if (m_executor == null) m_executor = new Action2dExecutor(this);
		m_executor.runAction(action);
	}

}
