/*
 * Describes one car model read from a binary record, converting its speed fields into internal
 * units. It also exposes attribute values that depend on upgrades, for display. Four attribute
 * slots (acceleration, NOS, top speed, drift speed) index the float arrays held by CarUpgradeData.
 * preAdd adds the car's base stats to a copy of those arrays, and getIntValue scales the result to
 * display integers. The level field encodes a grade in its units digit and a price tier in its
 * tens digit. Saved upgrade levels are read from UserData, keyed by car id and attribute type.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class CarInfo {
	public int id;
	public String name;
	public int level;
	public String carName;
	public String object;
	public String texture;
	public float maxSpeed;
	public float accSpeed;
	public float control;
	public float speedAddition;
	/** 缩放系数*/
	public float scale;
	/** 汽车三维宽度,使用路面距离做为单位 */
	public float carWidth;
	/** 汽车三维的长度,使用路面距离做为单位 */
	public float carLength;
	/**	金币价格*/
	public int cost = 0;
	
	/** 车的图片 */
	public String car_pic_index = null;
	
	/** 转向偏移 */
	public float offset  = ConfigDebug.car_control_offset;
	
	/** 模型偏移. */
	public float offset_x = 0 ;
	public float offset_y = 0 ;
	public float offset_z = 0 ;
	
	/** 漂移时,车头到轨道切线方向的夹角.*/
	public float driftTargetAngle = 40 * (float)Math.PI / 180.0f ;
	
	/** 玩家NOS加速系数*/
	public float gasFactorPlayer = 1.2f ;
	/** 玩家手感加速专用系数*/
	public float accFactorPlayer = 1.1f;
	/** 玩家手感加速专用系数*/
	public float gasReleasePlayer = 5f;
	/**
	 * Speeds are divided by this on load and multiplied by 3600 for display. For example, 180
	 * becomes 0.05 and then shows as 180 again.
	 */
	private static final float speed_multi = 60 * 60;
	/**玩家漂移转速系数 *  */
	public float driftSpeedFactor = 1f ;
	
	public CarInfo(){
		
	}
	
	/**
	 * Fields are read in a fixed stream order, so moving one read shifts every later field. The
	 * upgrade table is built from a string read near the end of the record.
	 */
	public CarInfo(XDReader reader){
		this.id = reader.readInt();
		this.name = reader.readString();
		this.level = reader.readInt();
		this.carName = reader.readString();
		this.object = reader.readString();
		this.texture = reader.readString();
		
		this.maxSpeed = reader.readFloat() / speed_multi ;
		// For example, a stored 2.5 becomes 0.025, which getIntValue shows as 250.
		this.accSpeed = reader.readFloat() / 100.0f ;
		this.control = reader.readFloat();
		this.speedAddition = reader.readFloat() / speed_multi;
		this.scale = reader.readFloat();
		this.carWidth = reader.readFloat();
		this.carLength = reader.readFloat();
		
		this.cost = reader.readInt();
		
		this.car_pic_index = reader.readString();
		this.offset_x = reader.readFloat();
		this.offset_y = reader.readFloat();
		this.offset_z = reader.readFloat();
		String str = reader.readString();
		this.data = new CarUpgradeData(this.id, str);
		beyondPic = reader.readString();
	}
	
	
	@Override
	public CarInfo clone(){
		CarInfo newCar = new CarInfo();
		newCar.id = this.id;
		newCar.name = this.name;
		newCar.level = this.level;
		newCar.carName = this.carName;
		newCar.object = this.object;
		newCar.texture = this.texture;
		newCar.maxSpeed = this.maxSpeed;
		newCar.accSpeed = this.accSpeed;
		newCar.control = this.control;
		newCar.speedAddition = this.speedAddition;
		newCar.scale = this.scale;
		newCar.carWidth = this.carWidth;
		newCar.carLength = this.carLength;
		newCar.cost = this.cost;
		
		newCar.offset_x = this.offset_x;
		newCar.offset_y = this.offset_y;
		newCar.offset_z = this.offset_z;
		newCar.data = this.data;
		newCar.beyondPic = beyondPic ;
		return newCar;
	}
	/**
	 * Copies like clone(), but the copy takes the given level. The upgrade data is shared by
	 * reference, not copied.
	 */
	public CarInfo cloneWithLevel(int l){
		CarInfo newCar = new CarInfo();
		newCar.id = this.id;
		newCar.name = this.name;
		newCar.level = l;
		newCar.carName = this.carName;
		newCar.object = this.object;
		newCar.texture = this.texture;
		newCar.maxSpeed = this.maxSpeed;
		newCar.accSpeed = this.accSpeed;
		newCar.speedAddition = this.speedAddition;
		newCar.control = this.control;
		newCar.scale = this.scale;
		newCar.carWidth = this.carWidth;
		newCar.carLength = this.carLength;
		newCar.cost = this.cost;
	
		newCar.offset_x = this.offset_x;
		newCar.offset_y = this.offset_y;
		newCar.offset_z = this.offset_z;
		newCar.data = this.data;
		newCar.beyondPic=beyondPic;
		return newCar;
	}
	@Override
	public String toString() {
		return "CarInfo [id=" + id + ", name=" + name + ", level=" + level
				+ ", carName=" + carName + ", texture=" + texture
				+ ", maxSpeed=" + maxSpeed + ", accSpeed=" + accSpeed
				+ ", control=" + control + ", speedAddition=" + speedAddition
				+ "]";
	}
	
	
	
	/**
	 * 是否为RMB车辆
	 */
	public boolean needRMB(){
		// Uses the tens digit of level. It is true from level 20 upward: 23 gives 2 and true,
		// while 13 gives 1 and false.
		int index = level/10;
		return (index > 1);
		
	}
	
	public int getCarGrade(){
		// The units digit indexes MAX_UPGRADE_MAP, so it must be 0 to 3.
		return level%10;
	}
    /**
     * Upgrade cap per attribute for each grade: grades 0 and 1 allow 1, grade 2 allows 2, grade 3
     * allows 3.
     */
    private static final int[] MAX_UPGRADE_MAP = new int[]{1, 1, 2, 3};
    public int getAttrMaxLevel(){
    	return MAX_UPGRADE_MAP[getCarGrade()];
    }
    
    public int getMaxUpgradeLevel(){
    	// The per-attribute cap summed over the four slots. For example, grade 3 gives 12.
    	return (getAttrMaxLevel() * 4);
    }
    
    
    public CarUpgradeData data = null ;
    public String beyondPic;
     
    /**
     * 初始玩家升级信息
     * */
    public void setUpgradeInfo(ArrayList<AttributeExt> extends_infos)
    {
    	
    }
    
    public int getCurrentLevel( int attr_type) {
        return UserData.instance().getCarUpgradeLevel(this.id, attr_type);
    }

    /**
     * Returns display values indexed by slot for the current upgrade step of attr_type. Slots with
     * a negative id stay 0, and so does every slot when no step data exist. The attrs array is
     * cloned because preAdd writes into it in place.
     */
    public int[] getCurrentValue(int attr_type) {
    	CarAttrData attr   = data.getCurAttrData(attr_type);
    	int[] value = new int[4];
    	if(attr == null){
    		return value;
    	}
    	float[] attrs = (float[])attr.getAttrs().clone();
    	attrs = preAdd(attrs);
    	int[] attr_ids = attr.getAttrIDs();
    	for(int i=0;i<attr_ids.length;i++){
    		if(attr_ids[i] >= 0){
    			value[attr_ids[i]] = getIntValue(attrs, attr_ids[i]);
    		}
    	}
        return value;
    }

    public int[] getNextValue(int attr_type) {
    	CarAttrData attr   = data.getNextAttrData(attr_type);
    	int[] value = new int[4];
    	if(attr == null){
    		return value;
    	}
    	float[] attrs = (float[])attr.getAttrs().clone();
    	attrs = preAdd(attrs);
    	int[] attr_ids = attr.getAttrIDs();
    	for(int i=0;i<attr_ids.length;i++){
    		if(attr_ids[i] >= 0){
    			value[attr_ids[i]] = getIntValue(attrs, attr_ids[i]);
    		}
    	}
        return value;
    }
    
    /**
     * Gives the per-slot gain of the next upgrade over the current one, floored at 0. When no next
     * step exists, getNextValue returns zeros, so every delta is 0.
     */
    public int[] getDeltaValue(int attr_type){
    	int[] cur = getCurrentValue( attr_type);
    	int[] next = getNextValue(attr_type);
    	for(int i=0;i<cur.length;i++){
    		next[i] -= cur[i];
    		if(next[i] < 0)
    			next[i] = 0;
    	}
    	Debug.logd("RACE_CARINFO", "car_id:"+this.id +" attr_type:"+ attr_type+"["+ next[0]+next[1]+next[2]+next[3]+"]");
    	return next;
    }
    
    public boolean isAttrMax(int type){
    	// Compares the saved level with the grade cap. For example, a grade 2 car at level 2
    	// counts as maxed.
    	if(getCurrentLevel(type) >= getAttrMaxLevel())
    		return true;
    	return false;
    }

    public int getUpgradeCost(int type) {
        return data.getNextLevelCost(type);
    }
    
    public int getUpgradeLevel(){
    	return data.getUpgradeLevel();
    }

    public boolean isUnlocked(){
		return UserData.instance().isCarUnlocked(id);
	}
    
    public boolean isMaxLevel(){
    	if(getUpgradeLevel() >= getMaxUpgradeLevel()){
    		return true;
    	}
    	else
    		return false;
    }
    
    
    
    private float[] preAdd(float[] attrs){
    	attrs[CarInfo.MAX_SPEED] += maxSpeed;
    	attrs[CarInfo.MAX_ACC_SPEED] += accSpeed;
    	// The NOS slot is offset by gasFactorPlayer, matching applyAttr.
    	attrs[CarInfo.MAX_NOS_SPEED] += gasFactorPlayer;
    	attrs[CarInfo.MAX_DRIFT_SPEED] += speedAddition;
    	return attrs;
    }
    
    /**
     * Adds the upgrade totals onto the car's own base fields. Each call adds them again.
     */
    public void applyAttr(){
    	if(data != null){
    		float[] attrs = (float[])data.getTotalAttr();
    		this.maxSpeed += attrs[CarInfo.MAX_SPEED];
        	this.accSpeed += attrs[CarInfo.MAX_ACC_SPEED];
        	this.gasFactorPlayer += attrs[CarInfo.MAX_NOS_SPEED];
        	this.speedAddition += attrs[CarInfo.MAX_DRIFT_SPEED];
    	}
    }
    
    private int getIntValue(float[] attr, int type){
    	int value = 0;
    	switch(type){
			case CarInfo.MAX_ACC_SPEED:{
				value = (int) ((attr[type]  ) * 10000);
			}
    			break;
    		case CarInfo.MAX_NOS_SPEED:{
    			// The NOS value scales the top-speed display value. For example, a factor of 1.2
    			// with a top speed of 180 gives 216.
    			value = (int) ((attr[type] * this.getIntValue(attr,CarInfo.MAX_SPEED)) );
    		}
    			break;
    		case CarInfo.MAX_SPEED:{
    			value = (int) ((attr[type] ) * 3600);
    		}
    		break;
    		case CarInfo.MAX_DRIFT_SPEED:{
    			value = (int) ((attr[type] ) * 3600);
    		}
    		break;
    	}
    	return value;
    }
    
    /**
     * Writes into a four-entry array, one entry per slot, so attr must have at most four entries.
     */
    private int[] getIntValue(float[] attr ){
    	int[] value = new int[4];
    	for(int i=0;i<attr.length;i++){
    		value[i] = getIntValue(attr,i);
    	}
    	return value;
    }
    
    public int[] getTotalAttrs(){
    	float[] attrs = data.getTotalAttr();
    	// The clone keeps preAdd from changing the array held by the upgrade data.
    	attrs = preAdd(attrs.clone());
    	return getIntValue(attrs);
    }
    
    
    /**
     * Refuses once the saved level reaches the grade cap; otherwise the upgrade data decides the
     * result.
     */
    public boolean upgrade(int type){
    	int cur = getCurrentLevel(type);
    	if(cur < getAttrMaxLevel()){
    		return data.upgrade(type);
    	}
    	else
    		return false;
    }
    
	
	/**
	 * Slot indices into the attribute arrays and into the value arrays returned above.
	 */
	public static final int MAX_ACC_SPEED 		= 0,
							MAX_NOS_SPEED 		= 1,
							MAX_SPEED 			= 2,
							MAX_DRIFT_SPEED 	= 3;
	
	public static final int LEVEL_C = 0, LEVEL_B = 1, LEVEL_A = 2, LEVEL_S = 3;
    
}
