/*
 * Places the markers for one stage on a 3D globe. At construction it clones the cached stage-point
 * and arrow meshes and groups each set under a dummy parent attached to the earth object. Both
 * parents are rotated by the given angles and pushed out to radius EARTH_R. setChoosed(true) shows
 * the markers and starts an endless scale pulse on the point group, and setChoosed(false) stops
 * the pulse and hides them. update must be called each frame to advance the pulse and scroll the
 * arrows' texture.
 */
package com.raldador.tar2.componemer;

import android.os.Message;

import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionScaleTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.tar2.service.Select3DViewCache;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Vector;

public class Select3DCell 
{
	private World world=null;
	private Object3D earth=null;
	private final float EARTH_R=13.86f;  //线条向地球外移动的半径
	private Object3D point_jiantou=null;
	private Vector<Object3D> jiantou=new Vector<Object3D>();
	private Vector<Object3D> dipan=new Vector<Object3D>();
	ActionExecutor executor=null;
	/**
	 * Every arrow clone shares this one matrix through setTextureMatrix, so translating it once in
	 * update scrolls all arrow textures together.
	 */
	Matrix mat=new Matrix();
	
	private Object3D earthPoint;
	private SimpleVector vector;
	
	public Select3DCell(World world,Object3D earth,SimpleVector vector)
	{
		this.world=world;
		this.earth=earth;
		this.vector=vector;
		init();
	}
	
	public void actionStart()
	{
		// Scales the point group from 1 to 0.6 and back, then the callback calls actionStart
		// again, so the pulse repeats until stopAction is called.
		ActionSequence sequence = ActionSequence.create(
			      ActionScaleTo.create_2(1f, 0.6f, 1f), 
			      ActionScaleTo.create_2(0.6f, 1f, 1f),
			      ActionCallback.create(new ActionCallback.Callback() {
					@Override
					public void action(Message data) {
						actionStart();
					}
				}, null)
			    );
		
		executor.runAction(sequence);
	}
	
	public void init()
	{
		earthPoint = Object3D.createDummyObj();
		Object3D[] stagePointArr = Select3DViewCache.instance().getStagePoint().clone();
		for(Object3D object:stagePointArr)
		{
			Object3D obj=object.cloneObject();
			obj.setTexture("img/3d_select/stagepoint_text.png");
			obj.setTransparency(255);
			world.addObject(obj);
			earthPoint.addChild(obj);
			dipan.add(obj);
			// The clones stay hidden until setChoosed(true).
			obj.setVisibility(false);
		}
		world.addObject(earthPoint);
		earth.addChild(earthPoint);
		
		
		// The direction vector is rotated by the negated angles, while the group itself is rotated
		// by the positive angles; after scaling it places the group on a sphere of radius 13.86
		// around the earth. For example, vector (0,0,0) leaves sv at (0,0,1) and puts the group at
		// (0,0,13.86).
		SimpleVector sv = SimpleVector.create(0f, 0f, 1f);
		sv.rotateX(-vector.x);
		sv.rotateY(-vector.y);
		sv.rotateZ(-vector.z);
		
		earthPoint.clearRotation();
		earthPoint.clearTranslation();
		earthPoint.rotateX(vector.x);
		earthPoint.rotateY(vector.y);
		earthPoint.rotateZ(vector.z);
		
		sv.scalarMul(EARTH_R);
		earthPoint.translate(sv);
		
		
		
		point_jiantou = Object3D.createDummyObj();
		Object3D[] stagePointJiantouArr = Select3DViewCache.instance().getStagePointJiantou().clone();
		for(Object3D object:stagePointJiantouArr)
		{
			Object3D obj=object.cloneObject();
			obj.setTexture("img/3d_select/stagepoint_jiantou.png");
			obj.setTransparency(255);
			obj.setVisibility(false);
			world.addObject(obj);
			point_jiantou.addChild(obj);
			jiantou.add(obj);
			obj.setCulling(false);
			obj.setTextureMatrix(mat);
		}
		world.addObject(point_jiantou);
		earth.addChild(point_jiantou);
		
		
		// Repeats the same placement for the arrow group, so arrows and points share one spot on
		// the globe.
		sv = SimpleVector.create(0f, 0f, 1f);
		sv.rotateX(-vector.x);
		sv.rotateY(-vector.y);
		sv.rotateZ(-vector.z);
		
		point_jiantou.clearRotation();
		point_jiantou.clearTranslation();
		point_jiantou.rotateX(vector.x);
		point_jiantou.rotateY(vector.y);
		point_jiantou.rotateZ(vector.z);
		
		sv.scalarMul(EARTH_R);
		point_jiantou.translate(sv);
	}
	
	
	/**
	 * A false call must follow a true call, because the executor is created only in the true
	 * branch.
	 */
	public void setChoosed(boolean choosed)
	{
		if(choosed)
		{
			executor = new ActionExecutor(earthPoint);
			actionStart();
		}
		else
		{
			executor.stopAction();
			executor=null;
			// The pulse can stop partway through, so the scale is reset to full size.
			earthPoint.setScale(1f);
		}
		for(Object3D obj:jiantou)
		{
			obj.setVisibility(choosed);
		}
		for(Object3D obj:dipan)
		{
			obj.setVisibility(choosed);
		}
	}
	
	public void update(float dt)
	{
		if(executor != null)
			executor.update(dt);
		
		if(mat!=null)
		{
			
			// Shifts the arrow texture by dt units each frame, so the offset grows steadily with
			// elapsed time.
			mat.translate(-1.0f*dt, 0, 0);
		}
	}
}
