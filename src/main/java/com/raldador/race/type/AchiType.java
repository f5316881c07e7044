/*
 * Integer codes from 0 to 4 identifying achievement kinds, such as levels finished and cars
 * unlocked.
 */
package com.raldador.race.type;

public class AchiType {
	public static final int ACHI_FINISH_LEVEL = 0; // 完成关卡数
	public static final int ACHI_MAXROLE_COUNT = 2;
	public static final int ACHI_MAX_CAR_COUNT = 3;
	public static final int ACHI_UNLOCK_CAR_COUNT = 4;// 解锁车辆数
	public static final int ACHI_ROLE_COUNT = 1;

}
