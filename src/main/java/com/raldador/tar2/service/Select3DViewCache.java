/*
 * Lazily loads, builds and caches five sets of 3D objects for a selection scene, keeping them in
 * one shared instance. Each getter, on its first call, reads a serialized object file through
 * XTool.LoadObjs, calls build() on every object, registers that set's texture with TextureCache3D,
 * and then returns the same array on every later call. init() calls all five getters so loading
 * can happen up front instead of at first use.
 */
package com.raldador.tar2.service;

import a5game.common.XTool;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;

public class Select3DViewCache {
	/**
	 * Created on the first call to instance() and reused afterwards.
	 */
	private static  Select3DViewCache instance = null;
	
	Object3D []ball = null;
	Object3D []box = null;
	Object3D []stagepoint = null;
	Object3D []ball_effect = null;
	Object3D []stagepoint_jiantou = null;

	
	public static Select3DViewCache instance()
	{
		if (instance == null)
		{
			instance = new  Select3DViewCache();
		}
		return instance;
	}
	/**
	 * Synchronized so the null check and the load run under one lock, and two threads on this
	 * instance cannot load and build the same set twice.
	 */
	public synchronized Object3D[] getBall()
	{
		if (ball == null)
		{
			ball = XTool.LoadObjs("img/3d_select/ball3.ser");
			for (Object3D obj : ball)
				obj.build();
			
			TextureCache3D.addTexture("img/3d_select/ball_text.jpg");
		}
		
		return ball;
	}
	public synchronized Object3D[] getBallEffect()
	{
		if (ball_effect == null)
		{
			ball_effect = XTool.LoadObjs("img/3d_select/ball34.ser");
			for (Object3D obj : ball_effect)
				obj.build();
			
			TextureCache3D.addTexture("img/3d_select/ball_effect.png");
		}
		
		return ball_effect;
	}
	public synchronized Object3D[] getBox()
	{
		if (box == null)
		{
			box = XTool.LoadObjs("img/3d_select/di.ser");
			
			for (Object3D obj : box)
				obj.build();
			
			TextureCache3D.addTexture("img/3d_select/box_text.jpg");
		}
		
		return box;
	}
	public synchronized Object3D[] getStagePoint()
	{
		if (stagepoint == null)
		{
			stagepoint = XTool.LoadObjs("img/3d_select/pick2.ser");
			for (Object3D obj : stagepoint)
				obj.build();
			TextureCache3D.addTexture("img/3d_select/stagepoint_text.png");
		}
		
		return stagepoint;
	}

	public synchronized Object3D[]  getStagePointJiantou(){
		if (stagepoint_jiantou == null)
		{
			stagepoint_jiantou = XTool.LoadObjs("img/3d_select/jiantou1.ser");
			for (Object3D obj : stagepoint_jiantou)
				obj.build();
			TextureCache3D.addTexture("img/3d_select/stagepoint_jiantou.png");
		}
		
		return stagepoint_jiantou;
	}
	
	/**
	 * Warms every set in a fixed order; calling it again costs nothing, because each getter
	 * returns its cached array.
	 */
	public void init()
	{
		getBall();
		getBox();
		getStagePoint();
		getBallEffect();
		getStagePointJiantou();
	}
}
