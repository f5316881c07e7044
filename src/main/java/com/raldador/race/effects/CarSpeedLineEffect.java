/*
 * Builds a 3D speed-line effect from the meshes in CAR_EFFECT_SPEED, gives each a texture chosen
 * by the first letter of its name, and groups them under a dummy container. Meshes starting with
 * b, e, f, g or h share one texture matrix per letter, and update() translates those matrices
 * while active, scrolling their textures; the rest stay still. Two flags govern visibility:
 * active, set by play() and cleared by stop(), and display, true only in view mode 0. play() and
 * onViewModeChanged() show the meshes only when both hold. The constructor ends with stop(), so
 * the effect starts hidden.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

public class CarSpeedLineEffect {

	private boolean active = false;
	private boolean display = true;
	private ArrayList<Object3D> effects = new ArrayList<Object3D>();
	
	private Matrix mat_b;
	private Matrix mat_e;
	private Matrix mat_f;
	private Matrix mat_g;
	private Matrix mat_h;
	
	private Object3D container = null;
	public CarSpeedLineEffect(){
		
		// Texture names are registered before any mesh refers to them by name in setTexture.
		for(String texName : ResDefine.GameModel.SPEED_LINE_TEXS){
			TextureCache3D.addTexture(texName);
		}
		
		setContainer(Object3D.createDummyObj());
		
		mat_b = new Matrix();
		mat_e = new Matrix();
		mat_f = new Matrix();
		mat_g = new Matrix();
		mat_h = new Matrix();
		
		// Each mesh gets culling off so both faces draw, additive blending, then strip() and
		// build() before its texture is set.
		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.CAR_EFFECT_SPEED);
		for(int i = 0; i < objs.length; i++){
			Object3D obj = objs[i];
			obj.setCulling(false);
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			obj.strip();
			obj.build();
			obj.setTransparency(255);
			
			// Prefixes a to h map to SPEED_LINE_TEXS[0] to [7]; "b" meshes switch back to default
			// blending. A mesh whose name starts with none of these gets no texture here but is
			// still added to the container and the list.
			if(obj.getName().startsWith("a")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[0]);
			}else if(obj.getName().startsWith("b")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[1]);
				obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_DEFAULT);
				// One matrix serves every "b" mesh, so one translate in update() scrolls all of
				// them together.
				obj.setTextureMatrix(mat_b);
			}else if(obj.getName().startsWith("c")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[2]);
			}else if(obj.getName().startsWith("d")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[3]);
			}else if(obj.getName().startsWith("e")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[4]);
				obj.setTextureMatrix(mat_e);
			}else if(obj.getName().startsWith("f")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[5]);
				obj.setTextureMatrix(mat_f);
				obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			}else if(obj.getName().startsWith("g")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[6]);
				obj.setTextureMatrix(mat_g);
				obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			}else if(obj.getName().startsWith("h")){
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[7]);
				obj.setTextureMatrix(mat_h);
				obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			}
			
			getContainer().addChild(obj);
			effects.add(obj);
		}
		
		stop();
	}
	
	public void addToParent(Object3D parent){
		parent.addChild(getContainer());
	}
	public void addToWorld(World world){
		// Registers each mesh and the container with the world; addToParent attaches only the
		// container, to another object.
		for(Object3D obj : effects){
			world.addObject(obj);
		}
		world.addObject(getContainer());
	}

	public Object3D getContainer() {
		return container;
	}

	public void onViewModeChanged(int viewMode){
		// only shown in view mode 0
		display = (viewMode == 0);
		if(!display){
			setVisibility(false);
		}else{
			if(active){
				setVisibility(true);
			}
		}
	}
	
	public void play(){
		if(display)
			setVisibility(true);
		
		active = true;
	}
	
	public void setContainer(Object3D container) {
		this.container = container;
	}
	
	public void setVisibility(boolean b){
		for(Object3D obj : effects){
			obj.setVisibility(b);
		}
		getContainer().setVisibility(b);
	}
	
	public void stop(){
		setVisibility(false);
		active = false;
	}
	
	public void update(float delta){
		if(!active) return;
		
		if(mat_b != null){
			// Offsets grow by rate times delta and are never reset; after 2 active seconds mat_b
			// has moved by (-8, -8) in texture space. They advance only while active.
			mat_b.translate(-4 * delta, -4 * delta, 0);
		}
		if(mat_e != null){
			mat_e.translate(0, 6 * delta, 0);
		}
		if(mat_f != null){
			mat_f.translate(1 * delta, -1 * delta, 0);
		}
		if(mat_g != null){
			mat_g.translate(3 * delta, 0, 0);
		}
		if(mat_h != null){
			mat_h.translate(4 * delta, 0, 0);
		}
	}
	
}
