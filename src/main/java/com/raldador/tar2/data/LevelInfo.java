/*
 * Describes one race level, filled from a level data record by reading the fields in a fixed
 * order. The reading constructor then loads that map's drift points from a per-map file and sorts
 * them. getAimString and getPassConditon turn the stored thresholds into the goal text and the
 * star limits.
 */
package com.raldador.tar2.data;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.race.data.DriftData;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Collections;

public class LevelInfo {

	// map version
	public static final int MAP_VERSION_ADV = 1;
	public static final int MAP_VERSION_OLD = 0;

	// race mode
	public static final int RACE_MODE_TIME = 0;
	public static final int RACE_MODE_COMBAT = 1;// 对战
	public static final int RACE_MODE_KNOCKOUT = 2;// 撞走
	public static final int RACE_MODE_DRIFT = 3;// 打点漂
	public static final int RACE_MODE_DESTROY = 4;// 砸烂
	public static final int RACE_MODE_GOLD = 5;// 金牌漂移
	public static final int MAP_VERSION_ADV2 = 2;

	public int level_id;
	public int map_id;
	public String map_prefix;
	public int map_ver = MAP_VERSION_ADV2;// 版本控制
	public int level_type;// 种类控制
	public int roleID;
	
	public String bgName;// B的背景控制
	public int pass_condition;// 过关条件
	public int time_limit;// 时间条件
	public int distance_limit;// 记录当前的距离是否够跳，或者是随着跳跃而增长（扳手评分所需）
	public String stage_info;
	// 金牌漂移的地图数据
	public String stage_gold_info;
	public String item_info;
	public int goldLevelIndex = 1;// 对应roadDetailManager的配置文件，B以后用来加载金牌漂移的关卡id

	public String condition_describe;
	public int star_level_2;
	public int star_level_3;

	// 跳跃参数
	public float gravity = 0;
	public float jump_speed = 0;
	public float jump_angle = 0;
	public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();// 配置漂移点数据

	public ArrayList<RoadItemManager.RoadItemProfile> roadItems;
	
	public String select_city;

	public LevelInfo(int map_ver, String stage_info, String stage_gold_info,
			String map_prefix, String item_info, int pass_condition,
			int time_limit, int level_type, int distance_limit, float gravity,
			int goldLevelIndex) {

		this.map_ver = map_ver;
		this.map_prefix = map_prefix;

		this.pass_condition = pass_condition;
		this.level_type = level_type;

		this.goldLevelIndex = goldLevelIndex;
	}

	/**
	 * 读取文件构造函数
	 * 
	 * @param reader
	 */
	public LevelInfo(XDReader reader) {
		level_id = reader.readInt();
		map_ver = reader.readInt();
		map_id = reader.readInt();
		map_prefix = reader.readString();
		level_type = reader.readInt();
		stage_info = reader.readString();
		stage_gold_info = reader.readString();
		item_info = reader.readString();
	
		pass_condition = reader.readInt();
		time_limit = reader.readInt();
		distance_limit = reader.readInt();
		star_level_2 = reader.readInt();
		star_level_3 = reader.readInt();
		condition_describe = reader.readString();
	
		bgName = reader.readString();
		roleID = reader.readInt();

		gravity = reader.readFloat();
		jump_speed = reader.readFloat();
		// The stored jump angle is negated on load, so the file holds the opposite sign of the
		// value used in play.
		jump_angle = -reader.readFloat();

		// 选车界面道具配置信息
		select3d_ro_x = reader.readFloat();
		select3d_ro_y = reader.readFloat();
		select3d_ro_z = reader.readFloat();

		// 选关界面城市信息
		select_city = reader.readString();
		
		// 选车球相关参数
		select3d_ball_ro_x = reader.readFloat();
		select3d_ball_ro_y = reader.readFloat();
		select3d_ball_ro_z = reader.readFloat();
		

		drift_info = new ArrayList<DriftData>();
		// Reuses the reader variable for the drift file named by map_id, for example
		// data/drift_info_3_data.xd for map 3. If no file exists, drift_info stays empty.
		reader = XDReader.create("data/drift_info_" + map_id + "_data.xd");
		if (reader != null) {
			for (int i = 0; i < reader.getRecordCount(); i++) {
				drift_info.add(new DriftData(reader));
			}
			// Sorts by DriftData's own natural ordering.
			Collections.sort(drift_info);
		}

	}

	public float select3d_ro_x = 0;
	public float select3d_ro_y = 0;
	public float select3d_ro_z = 0;

	public float select3d_ball_ro_x = 0;
	public float select3d_ball_ro_y = 0;
	public float select3d_ball_ro_z = 0;

	@Override
	public String toString() {
		return "LevelInfo [map_id=" + level_id + ", map_ver=" + map_ver
				+ ", map_prefix=" + map_prefix + ", level_type=" + level_type
				+ ", stage_info=" + stage_info + ", stage_gold_info="
				+ stage_gold_info + ", item_info=" + item_info
				+ ", pass_condition=" + pass_condition + ", time_limit="
				+ time_limit + ", distance_limit=" + distance_limit
				+ ", star_level_2=" + star_level_2 + ", star_level_3="
				+ star_level_3 + ", condition_describe=" + condition_describe + ", bgName= " + bgName
				+"roleID= " + roleID+"]";
	}
	
	public String getAimString(){
		// Uses condition_describe as the format string and pass_condition as its only argument.
		// For example, "Reach %d" with 3 gives "Reach 3".
		return String.format(condition_describe, pass_condition);
	}
	
	public int[] getPassConditon(){
		// Returns the three-star threshold first, then two-star, then the pass threshold.
		int[] res = new int[]{star_level_3, star_level_2, pass_condition};
		return res;
	}
}
