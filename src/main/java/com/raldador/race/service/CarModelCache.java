/*
 * Loads and keeps race car 3D models, keyed by car id, along with a shared shadow quad, a platform
 * model and rank-number objects; each shared piece is built on the first preload that finds it
 * still null. getCarModel returns the cached name-to-object map for a car and calls preload when
 * the id is missing. preload builds any missing shared pieces, loads the car's mesh file, renames
 * body and wheel parts with the car id appended, and stores the map. getPlant and getShadow clone
 * shared fields that stay null until a preload has run.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

public class CarModelCache {
	private static CarModelCache instance;
	/**
	 * For each car id, a map from part name to Object3D; it is filled only by preload.
	 */
	SparseArray<HashMap<String, Object3D>> car_models = new SparseArray<HashMap<String,Object3D>>();
	Object3D car_shadow = null;
	Object3D car_plant = null;
	/**
	 * Indexed by rank minus one, taken from the leading digit of each object's name.
	 */
	public Object3D[] rank_num = null; 
	
	public static CarModelCache instance()
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new CarModelCache();
		
		return instance;
	}
	
	/**
	 * This method and preload lock the same instance, so a cache miss reloads while no other
	 * preload is running.
	 */
	public synchronized HashMap<String, Object3D> getCarModel(final int car_id)
	{
		HashMap<String, Object3D> objs = car_models.get(car_id);
		if (objs == null)
		{
			Debug.loge("RACE_MODE_CACHE", "Car model not found. Reloading . car id is "+car_id);
			objs = preload(car_id);
		}
		return objs;
	}
	
	public Object3D getPlant()
	{
		// Each caller gets its own clone of one shared source; car_plant is null until preload has
		// built it.
		return car_plant.cloneObject();
	}
	
	public Object3D getShadow()
	{
		return car_shadow.cloneObject();
	}
	
	public synchronized HashMap<String, Object3D> preload(final int car_id)
	{
		Debug.logd("RACE_PRELOAD", "--------------begin----------------");
		CarInfo model = GameConfig.instance().carTypes.get(car_id);
		if (car_shadow == null)
		{
			TextureCache3D.addTexture(ResDefine.GameModel.CAR_SHADOW);
			
			// Corners of a flat rectangle in the y = 0 plane, 4.4 units across x and 6.8 along z.
			SimpleVector p1 = new SimpleVector(-2.2f, 0, 3.4f);
			SimpleVector p2 = new SimpleVector(-2.2f, 0, -3.4f);
			SimpleVector p3 = new SimpleVector(2.2f, 0, -3.4f);
			SimpleVector p4 = new SimpleVector(2.2f, 0, 3.4f);

			car_shadow = new Object3D(2);
			// The triangles p4-p1-p2 and p4-p2-p3 together cover the rectangle, and the u,v pairs
			// map the texture's four corners onto its four corners.
			car_shadow.addTriangle(
					p4, 1, 0f, 
					p1, 0, 0f,
					p2, 0, 1f
					);
			
			car_shadow.addTriangle(
					p4, 1, 0f, 
					p2, 0, 1f,
					p3, 1, 1f
					);
			
			car_shadow.setTexture(ResDefine.GameModel.CAR_SHADOW);
			car_shadow.setTransparency(255);//使透明起作用。
			car_shadow.build();
			car_shadow.setName(ResDefine.GameModel.CAR_SHADOW);
		}
		
		if (car_plant == null)
		{
			TextureCache3D.addTexture(ResDefine.GameModel.JIDI_PAN_TEX1);
			TextureCache3D.addTexture(ResDefine.GameModel.JIDI_PAN_TEX2);
			
			Object3D plants[] = XTool.LoadObjs(ResDefine.GameModel.JIDI_PAN_OBJ);
			for (Object3D obj : plants)
			{
				// Parts whose names start with "ground" get the first texture and all other parts
				// the second; each part is built before mergeAll joins them.
				if (obj.getName().startsWith("ground"))
				{
					obj.setTexture(ResDefine.GameModel.JIDI_PAN_TEX1);
				}
				else
				{
					obj.setTexture(ResDefine.GameModel.JIDI_PAN_TEX2);
				}
				obj.build();
			}
			car_plant = Object3D.mergeAll(plants);
			car_plant.setName(ResDefine.GameModel.CAR_SHADOW);
		}
		
		if (rank_num == null)
		{
			Object3D[] rankObjs = XTool.LoadObjs(ResDefine.GameModel.RANK_NUM_OBJ);
			rank_num = new Object3D[rankObjs.length];
			for (int i = 0; i<rankObjs.length; i++)
			{
				String name = rankObjs[i].getName();
				// Only the first character is read as the rank, so an object named "3..." goes to
				// rank_num[2]; a leading non-digit makes parseInt throw, and a leading 0 gives
				// index -1.
				String indexStr = name.substring(0, 1);
				int index = Integer.parseInt(indexStr);
				rank_num[index-1] = rankObjs[i];
				rankObjs[i].setCulling(false);
			}
		}
		
		HashMap<String, Object3D> objects = new HashMap<String, Object3D>();
		
		Object3D[] carObjs = null;
		String obj_file = model.object;
		// Names ending in ".ser" are read as a serialized object array; any other name is parsed
		// as an OBJ file with no material file at scale 1.
		if (obj_file.endsWith(".ser"))
		{
			carObjs = Loader
			.loadSerializedObjectArray(XTool
					.open(ResDefine.GameModel.PATH + obj_file));
		}
		else
		{
			carObjs = Loader.loadOBJ(
					XTool.open(ResDefine.GameModel.PATH + obj_file), null, 1);
		}

		TextureCache3D.addTexture(ResDefine.GameModel.PATH + model.texture);
		
		Debug.logd("RACE_PRELOAD", "Load object for car "+car_id);
		for (Object3D obj : carObjs) {
			obj.setTexture(ResDefine.GameModel.PATH + model.texture);
			String name = obj.getName().toLowerCase();
			// The name was lowercased, so prefix matching ignores case; the body is accepted as
			// "car_body" or "cat_body", and parts that match no prefix keep their own names.
			if (name.startsWith("cat_body") || name.startsWith("car_body"))
			{
				obj.setName(ResDefine.GameModel.CAR_BODY+car_id);
				obj.setScale(model.scale);
			}
			else if (name.startsWith("car_wheel_rear"))
			{
				obj.setName(ResDefine.GameModel.CAR_BACK_WHEEL + car_id);
			}
			else if (name.startsWith("car_wheel_front"))
			{
				obj.setName(ResDefine.GameModel.CAR_FRONT_WHEEL + car_id);
			}
			// Parts that end up with the same name overwrite earlier ones in the map.
			objects.put(obj.getName(), obj);
			
			Debug.logd("RACE_PRELOAD", "Load object "+obj.getName());
		}
		// The map is cached and also returned, so getCarModel can hand it straight back on a miss.
		car_models.append(car_id, objects);
		
		Debug.logd("RACE_PRELOAD", "---------------end-----------------");
		return objects;
	}
}
