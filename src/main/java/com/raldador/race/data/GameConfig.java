/*
 * Loads the game's static tables once, behind a lazily created singleton. It reads normal stages,
 * tournament stages, gold stages and cars, each as consecutive records from its own data file.
 * After loading, each stage gets a list of road item profiles built from its map id and level
 * type. Lookups return entries by list position, and most getters give null for an out-of-range
 * index.
 */
package com.raldador.race.data;

import android.util.Log;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.race.componements.RoadItemManager.RoadItemProfile;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class GameConfig {
	public static final float SPEEDING_MODE_COUNTDOWN = 10f;
	public static final float SURVIVAL_MODE_COUNTDOWN = 20f;
	private static GameConfig instance = null;

	public ArrayList<CarInfo> carTypes;
	public ArrayList<LevelInfo> maps;
	
	public ArrayList<LevelInfo> maps_gold;
	
	public ArrayList<LevelInfo> vsmaps;
	/**
	 * The first call builds the instance and so performs every file read.
	 */
	public static GameConfig instance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	
	public GameConfig() {
		
		maps = new ArrayList<LevelInfo>();
		XDReader info = XDReader.create("data/stageList_data.xd");
		// A missing file leaves the stage list empty rather than null.
		if(info != null){
			int count = info.getRecordCount();
			for(int i=0;i<count;i++){
				LevelInfo car = new LevelInfo(info);
				
				maps.add(car);
			}
			info.close();
		}
		vsmaps = new ArrayList<LevelInfo>();
		info = XDReader.create("data/tournament_data.xd");
		if(info != null){
			int count = info.getRecordCount();
			for(int i=0;i<count;i++){
				LevelInfo car = new LevelInfo(info);
				Debug.logd("tar2_combat", car.toString());
				vsmaps.add(car);
				// This runs right after the add, so index i always points at the record just
				// appended.
				setupLevelRoadItemProfile(vsmaps, 0,i);
			}
			info.close();
		}
		
		for(int i = 0 ; i < maps.size() ; i++){
			setupLevelRoadItemProfile(maps , 0  ,i);
		}
		
		maps_gold = new ArrayList<LevelInfo>();	
		info = XDReader.create("data/stage_gold_data.xd");
		if(info != null){
			int count = info.getRecordCount();
			for(int i=0;i<count;i++){
				LevelInfo car = new LevelInfo(info);
				Debug.loge("LevelInfo_gold", car.toString());
				maps_gold.add(car);
			}
			info.close();
		}
		
		for(int i = 0 ; i < maps_gold.size() ; i++){
			setupLevelRoadItemProfile(maps_gold , 0 , i);
		}
		
		
		info = XDReader.create("data/cars_data.xd");
		if(info != null){
			// Unlike the stage lists, carTypes is created only when the file opens.
			carTypes = new ArrayList<CarInfo>(info.getRecordCount());
			for(int i=0;i<info.getRecordCount();i++){
				CarInfo car = new CarInfo(info);
				Log.e("TAR", car.toString());
				carTypes.add(car);
			}
			info.close();
		}
		else{
			Log.e("TAR", "xd car info read faild");
		}

	}

	public LevelInfo getByName(String name) {

		return null;
	}
	
	/**
	 * The index is a list position, not the car's id field.
	 */
	public CarInfo getCarInfo(int type){
		if(type < 0 ||type >= carTypes.size() ){
			  Debug.loge("RACE_GAMECONFIG", "车辆信息数组越界,Car_ID:"+type);
			return null;
		}
		return carTypes.get(type);
	}
	
	public LevelInfo getLevelInfo(int type){
		if(type < 0 || type >= maps.size()){
			return null;
		}
		return maps.get(type);
	}
	
	public LevelInfo getLevelGoldInfo(int type){
		if(type < 0 || type >= maps_gold.size()){
			return null;
		}
		return maps_gold.get(type);
	}
	
	
	public LevelInfo getCombatLevelInfo(int type){
		// There is no bounds check here, so an invalid index makes ArrayList throw.
		return vsmaps.get(type);
	}
	
	public String getCombatMapFile(int mapID){
		LevelInfo info = vsmaps.get(mapID);
		return info.map_prefix+"_scene.comp";
	}
	public ArrayList<LevelInfo> getMaps(){
		return maps;
	}
	
	public String getMapName(int type){
		return "";
	}
	public String getMapFile(int type){
		if(type < 0 || type >= maps.size()){
			return null;
		}
		LevelInfo info = maps.get(type);
		return info.map_prefix+"_scene.comp";
	}
	
	public String getMapGoldFile(int type){
		if(type < 0 || type >= maps_gold.size()){
			return null;
		}
		LevelInfo info = maps_gold.get(type);
		return info.map_prefix+"_scene.comp";
	}
	
	/**
	 * 获取关卡介绍信息.
	 */
	public String getMapPreview(int type){
		return "";
	}
	
	/**
	 * Builds lane items for one stage. The map id picks two track positions, which the level type
	 * may then replace or clear. Each position gets three items at lateral offsets -0.3, 0 and
	 * 0.3. For example, map_id 3 with an ordinary level type gives positions 1030 and 2250, and
	 * six items of type 9999.
	 */
	private void setupLevelRoadItemProfile(ArrayList<LevelInfo> info_array , int carId, 
			int mapId){
		LevelInfo current_info = info_array.get(mapId);
		current_info.roadItems = new ArrayList<RoadItemManager.RoadItemProfile>();
		float[] item_array = null;
		switch(current_info.map_id-1){
		case 0:{
			item_array = new float[]{650,2120};
			 
		}
			break;
		case 1:{
			item_array = new float[]{650,2630};
			
		}
			break;
		case 2:{
			item_array = new float[]{1030,2250};
			
		}
			break;
		case 3:{
			item_array = new float[]{580,1580};
			
		}
			break;
		case 4:{
			item_array = new float[]{1010,2460};
			
		}
		break;
		default:
			break;
			
		}
		
		// This is the default item type, unless one of the checks below sets it to 3.
		int type = 9999;
		
		
		
		if(current_info.level_type == 5){
			 item_array = new float[]{570,2170};
			 type = 3;
		}
		
		if(current_info.level_id == 0 ){
			type = 3;
		}
		
		// This check runs last, so level type 3 ends with no items even when the map id picked
		// positions.
		if(current_info.level_type == 3){
			item_array = null;
		}
		else if(current_info.level_type == 4){
			type = 3;
		}
		
		if(item_array != null){
			int count = item_array.length;
			
			for(int i=0;i<count;i++){
				current_info.roadItems.add(new RoadItemProfile(type, item_array[i],-0.3f));
				current_info.roadItems.add(new RoadItemProfile(type, item_array[i],0f));
				
				current_info.roadItems.add(new RoadItemProfile(type, item_array[i],0.3f));
				
			}
		}
		
	}
	
	/**
	 * 获取最好的车辆编号.
	 */
	public int getMaxCarID(){
		// Scans from the end, so it returns the id of the last unlocked car in file order, or 0 if
		// none is unlocked.
		for(int i = carTypes.size() -1  ; i >= 0 ; i--){
			CarInfo info = carTypes.get(i);
			if(info.isUnlocked())
				return info.id;
		}
		return 0;
	}
	
	/**
	 * 获取需要付费的车辆.
	 */
	public int getRMBCarID(){
		// Returns the first car whose level is 20 or more, or 0 if there is none.
		for(CarInfo info : carTypes){
			if(info.needRMB())
				return info.id;
		}
		return 0;
	}


	/**加载剧情*/
	public LevelInfo getLevelPrologue(String path)
	{
			// Reads a single record from the given path. Returns null when the file cannot be
			// opened.
			LevelInfo info = null;
		
			XDReader reader = XDReader.create(path);
			if(reader != null)
			{
				info = new LevelInfo(reader);
				reader.close();
			}
			
		return info;
	}

}
