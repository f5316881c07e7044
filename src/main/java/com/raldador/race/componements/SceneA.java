/*
 * Builds a race scene from a level description in several steps. It sets the ambient light, loads
 * the map textures listed in a JSON config and places road items. It then loads the map meshes and
 * attaches each one to a texture whose name is a prefix of the mesh name. Meshes named as lights
 * get a swinging rotation driven by updateAnimObjects, while update only advances road items.
 * clear releases every texture recorded by the last texture preparation.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.service.Utils;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;

public class SceneA extends Scene {
	private ArrayList<Light> lights = null;
	private HashMap<String, String> tex_map = new HashMap<String, String>();

	/**
	 * Only version 2 maps read the config, a JSON array of objects with "tex" names and "img" file
	 * names relative to the map path. A texture that fails to load is logged and left out of
	 * tex_map, so meshes that want it find no texture.
	 */
	private void prepareTextures(LevelInfo info, MapComponent map, FrameBuffer fb){
		int map_ver = info.map_ver;
		tex_map.clear();
		if(map_ver == 2){
			InputStream in = XTool.open(ResDefine.GameModel.getMapConfig(info.map_prefix));
			String json_str = Loader.loadTextFile(in);
			JSONArray jarr;
			try {
				jarr = new JSONArray(json_str);
				for(int i=0;i<jarr.length(); i++){
					JSONObject base_line = jarr.getJSONObject(i);
					String texname = base_line.getString("tex");
					String texpath = ResDefine.GameModel.getMapPath(info.map_prefix) + base_line.getString("img");
					Debug.logd("RACE_SCENE", "prepare tex " + texname + ":" + texpath);
					try{
						
						TextureCache3D.addTexture(texpath);
						tex_map.put(texname, texpath);
					}catch(Exception e){
						Debug.loge("RACE_SCENE", "加载纹理" + texpath + "时出错");
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				Debug.loge("RACE_SCENE", "填错配置文件了，json格式不对");
			} 
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		// Holds the lock of the shared texture manager instance while removing, so removal does
		// not interleave with other code that synchronizes on it.
		synchronized (TextureManager.getInstance()) {
		    for(String texname : tex_map.keySet()){
				TextureCache3D.removeTexture(tex_map.get(texname));
				Debug.logd("RACE_SCENEA", "remove texture " + tex_map.get(texname) );
			}
		}
	}
	public void loadMap(LevelInfo info, MapComponent map, World world, FrameBuffer fb)
			throws Exception {
		world.setAmbientLight(map.ambientLightRed, map.ambientLightGreen, map.ambientLightBlue);
		Debug.logTime(21);
		// Must run before the mesh loop below, which looks textures up in tex_map.
		prepareTextures(info, map, fb);
		Debug.logTime(22);
		super.level = map.level;
		super.roadInfo = map.roadInfo;
		if(super.level != null){
			// A factory left from an earlier load is cleaned out of the world before it is
			// replaced.
			if(roadItemFactory != null){
				roadItemFactory.clean(world);
			}
			roadItemFactory = new RoadItemFactory(super.level);
			roadItemFactory.place(world, this);
		}
		Debug.logTime(23);
		if(info.map_ver == 2){
			String mapfile = ResDefine.GameModel.getMapObj(info.map_prefix);
			Set<String> texnames = tex_map.keySet();
			// Files ending in "obj" are parsed as OBJ at scale 1; any other file is read as a
			// serialized object array.
			Object3D[] maps = mapfile.endsWith("obj") ? 
					Loader.loadOBJ(XTool.open(mapfile), null, 1f) : Loader.loadSerializedObjectArray(XTool.open(mapfile));
			for(int i=0;i<maps.length;i++){
				Object3D obj3d = maps[i];
				String obj_name = obj3d.getName().toLowerCase();
				boolean isPng = false;
				String tex_name = null;
				// objects are matched to textures by name prefix
				for(String texname : texnames){
					if(obj_name.startsWith(texname)){
						// After the rename, the "low_" test below sees the texture name, while the
						// fence and light tests still use the original lowercase name held in
						// obj_name.
						obj3d.setName(texname);
						tex_name = tex_map.get(texname);
						isPng = tex_name.endsWith(".png");
						break;
					}
				}
				if(tex_name != null){
					obj3d.setTexture(tex_name);
					// PNG textures are treated as carrying alpha, so the mesh is drawn with
					// transparency.
					if(isPng) {
						obj3d.setTransparency(255);
					}
					obj3d.compile();
					obj3d.strip();
					obj3d.build();
					// On low-end devices, meshes whose texture name starts with "low_" are built
					// but not added to the world.
					if(!obj3d.getName().startsWith("low_") || !Debug.LOW_DEVICES)
						world.addObject(obj3d);
					
					if(obj_name.startsWith("weilan")){
						Debug.logd("TAR_SCENE", "找到一个围栏");
						obj3d.setCulling(false);
					}else if(obj_name.startsWith("light_")){
						if(lights == null){
							lights = new ArrayList<Light>();
						}
						Light l;
						if(obj_name.startsWith("light_1")){
							// Angles are degrees converted to radians. light_1 swings at -60
							// degrees per unit of dt between -45 and 15 degrees; the other lights
							// swing at 60 between -15 and 45.
							l = new Light(obj3d, -60f / 180f * (float)Math.PI, -45f / 180f * (float)Math.PI, 15f / 180f * (float)Math.PI);
						}else{
							l = new Light(obj3d, 60f / 180f * (float)Math.PI, -15f / 180f * (float)Math.PI, 45f / 180f * (float)Math.PI);
						}
						lights.add(l);
					}
				}else{
					Debug.loge("RACE_SCENE", "not found tex for obj " + obj3d.getName());
				}
			}
			if(lights != null){
				for(int i=0;i<lights.size(); i++){
					lights.get(i).prepare();
				}
			}
		}
		Debug.logTime(24);
	}

	@Override
	public InputStream raw(String in)
	{
		return Utils.rawIS(in);
	}

	public void setBlurEffect(boolean on)
	{
	}

	public void update(float dt)
	{
		if(roadItemFactory != null){
			roadItemFactory.update(dt);
		}
	}


	public void updateAnimObjects(float dt) {
		if(lights != null){
			for(int i=0;i<lights.size(); i++){
				lights.get(i).update(dt);
			}
		}
	}
	
	/**
	 * A swinging lamp mesh rotated about its X axis.
	 */
	private class Light{
		private Object3D model;
		private float dir;
		private float angle;
		private float speed;
		private float rangeMin;
		private float rangeMax;
		
		private Light(Object3D model, float speed, float min, float max){
			this.model = model;
			this.speed = speed;
			rangeMin = min;
			rangeMax = max;
			dir = 1f;
			angle = 0;
		}
		private void prepare(){
			SimpleVector pot = model.getRotationPivot();
			// Raises the rotation pivot by 20.5 units on y.
			pot.add(new SimpleVector(0,20.5f,0));
			model.setRotationPivot(pot);
		}
		// swings the light back and forth between rangeMin and rangeMax
		private void update(float dt){
			angle += speed * dir * dt;
			model.clearRotation();
			// The rotation is rebuilt from scratch each frame, so angle is absolute rather than
			// accumulated.
			model.rotateX(angle);
			// Direction flips only after the angle has left the range, so it can overshoot by up
			// to one step. With speed -1.047 and dt 0.5, angle goes to -0.52, then -1.05 (below
			// -0.785, so it flips), then back to -0.52.
			if(angle < rangeMin || angle > rangeMax){
				dir *= -1;
			}
		}
	}

}
