/*
 * A jPCT Object3D holding eight triangles placed by the car's offsets: two flat 2×3 quads mirrored
 * at x and -x, and two upright quads at the same x positions. Geometry and blending are fixed once
 * in the constructor. play() shows the object and applies the first texture; update() then
 * switches between the two trail textures every 0.05 seconds. stop() hides it and resets the
 * index.
 */
package com.raldador.race.effects;

import com.raldador.race.data.CarInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

/**
 * 拖尾效果
 */

public class CarSpeedTrailEffect extends Object3D{

	private static final long serialVersionUID = 1L;
	private static final float WIDTH = 2f;
	private static final float LENGTH = 3f;
	private static final float INTERVAL = 0.05f;
	private int textureIndex = 0;
	private float tick = 0;
	private boolean active;
	
	private static final String[] animatedTextures = new String[]{
		ResDefine.GameModel.EFFECT_TRAIL_SPEED_1, ResDefine.GameModel.EFFECT_TRAIL_SPEED_2
	};
	
	public CarSpeedTrailEffect(CarInfo carInfo){
		// Room for 8 triangles, matching four quads of two triangles each.
		super(8);

		final float x = carInfo.offset_x;
		final float y = carInfo.offset_y;
		final float z = carInfo.offset_z ;
		
		//left
		SimpleVector v1 = new SimpleVector(x - WIDTH/2, -y , -z - LENGTH);
		// y and z come in negated: this quad spans x±1 at height -y, from -z back to -z-3; offsets
		// (0.8, 0.5, 2) give x from -0.2 to 1.8 and z from -2 to -5.
		SimpleVector v2 = new SimpleVector(x - WIDTH/2, -y , -z);
		SimpleVector v3 = new SimpleVector(x  + WIDTH/2, -y , -z);
		SimpleVector v4 = new SimpleVector(x  + WIDTH/2, -y , -z - LENGTH);
		
		// Two triangles share v3 and v1, with v2 at UV (0,0), v1 at (0,1), v3 at (1,0) and v4 at
		// (1,1), so the texture covers the whole quad.
		addTriangle(v3, 1, 0, v2, 0, 0, v1, 0, 1);
        addTriangle(v3, 1, 0, v1, 0, 1, v4, 1, 1);
        
        //right
		v1 = new SimpleVector(-x - WIDTH/2, -y, -z - LENGTH);
		v2 = new SimpleVector(-x - WIDTH/2, -y, -z);
		v3 = new SimpleVector(-x  + WIDTH/2, -y, -z);
		v4 = new SimpleVector(-x  + WIDTH/2, -y, -z - LENGTH);
		
		addTriangle(v3, 1, 0, v2, 0, 0, v1, 0, 1);
        addTriangle(v3, 1, 0, v1, 0, 1, v4, 1, 1);
        
        
		//center
        final float displacement = 0.9f;
		// Upright quad in the plane x = const, spanning -y±0.9 in height and from -z to -z-2.4
		// (0.8 of LENGTH) in depth.
		v1 = new SimpleVector(x, -y - displacement, -z-LENGTH*0.8);
		v2 = new SimpleVector(x, -y + displacement, -z-LENGTH*0.8);
		v3 = new SimpleVector(x , -y - displacement, -z);
		v4 = new SimpleVector(x , -y + displacement, -z);
		
		addTriangle(v4, 1, 0, v3, 0, 0, v1, 0, 1);
        addTriangle(v4, 1, 0, v1, 0, 1, v2, 1, 1);
        
        
        v1 = new SimpleVector(-x, -y - displacement, -z-LENGTH*0.8);
		v2 = new SimpleVector(-x, -y + displacement, -z-LENGTH*0.8);
		v3 = new SimpleVector(-x, -y - displacement, -z);
		v4 = new SimpleVector(-x, -y + displacement, -z);
		
		addTriangle(v4, 1, 0, v3, 0, 0, v1, 0, 1);
        addTriangle(v4, 1, 0, v1, 0, 1, v2, 1, 1);
        
        
        
        
        setTransparency(255);
        setCulling(false);
        setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
        // build() runs after all triangles and render settings are in place.
        build();
        
        TextureManager.getInstance();
        for(String tn : animatedTextures){
        	TextureCache3D.addTexture(tn);
        }
        
        setVisibility(false);
        active = false;
	}
	
	public void play(){
		setVisibility(true);
		active = true;
		tick = 0;
		textureIndex = 0;
		this.setTexture(animatedTextures[textureIndex]);
	}
	
	public void stop(){
		active = false;
		textureIndex = 0;
		setVisibility(false);
	}
	
	public void update(float delta){
		if(animatedTextures == null || 
				animatedTextures.length == 0) return;
		
		if(!active) return;
		
		tick += delta;
		if(tick >= INTERVAL){
			tick = 0;
			// Applies the current index before advancing it, so the first swap after play()
			// re-applies texture 0 and the visible change comes at the second interval.
			this.setTexture(animatedTextures[textureIndex]);
			textureIndex++;
			if(textureIndex >= animatedTextures.length)
				textureIndex = 0;
		}
	}
}
