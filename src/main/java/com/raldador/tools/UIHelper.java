/*
 * Provides static helpers over the GameConfig and UserData singletons: car id lookups by unlock
 * state and grade, an upgrade affordability check, and the gold-mode ticket and lucky-wheel
 * timers. These timers are kept as time counts in UserData and saved after every refresh.
 * payStoryTipsHelper wraps a story tips entry in a StoryLayer.
 */
package com.raldador.tools;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.xui.components.StoryLayer;

public class UIHelper {

    /**
     * 当前最好的车辆类型
     */
    public static int currentBestCarId() {
        // Treats the largest unlocked car id as the best one and returns -1 when no car is
        // unlocked.
        GameConfig config = GameConfig.instance();
        UserData userData = UserData.instance();
        int bestId = -1;
        for (CarInfo info : config.carTypes) {
            if (userData.isCarUnlocked(info.id)) {
                bestId = Math.max(bestId, info.id);
            }
        }
        return bestId;
    }

    //刷新金币模式门票
    public static void freshGoldModeTicket() {
        int magic_time_id = ResDefine.STORE.TIME_GOLD_MODE_ID;
        int magic_count_id = ResDefine.STORE.GOLD_MODE_TICKET;

        UserData mUserData = UserData.instance();
        // Three cases: a negative time grants 2 tickets; an expired time with 0 or fewer tickets
        // grants 1; an expired time with tickets left only moves the deadline. For example, a
        // deadline of yesterday with count 0 becomes count 1 with the next-day time. An unexpired
        // deadline changes nothing, though the data is still saved.
        long time = mUserData.getTimeCount(magic_time_id);
        long nowtime = System.currentTimeMillis();
        int count = mUserData.getCountValue(magic_count_id);
        long nextDayTime = mUserData.getNextDayTime();
        if (time < 0) {
            mUserData.setCountValue(magic_count_id, 2);
            mUserData.setTimeCount(magic_time_id, nextDayTime);
        } else if (time < nowtime && count <= 0) {
            mUserData.setTimeCount(magic_time_id, nextDayTime);
            mUserData.setCountValue(magic_count_id, 1);
        } else if (time < nowtime) {
            mUserData.setTimeCount(magic_time_id, nextDayTime);
        }
        mUserData.save();
    }

    //刷新幸运大转盘
    public static void freshLuckFreeMode() {
        int magic_time_id = ResDefine.STORE.TIME_FREE_LUCK_ID;
        UserData mUserData = UserData.instance();
        // The next free spin is scheduled one LUCK_TIME_INTERVAL from now, in milliseconds.
        long nextTime = System.currentTimeMillis() + ResDefine.BaseRes.LUCK_TIME_INTERVAL;
        mUserData.setTimeCount(magic_time_id, nextTime);
        mUserData.save();
    }

    public static int getCarLevelMaxId(int grade) {
        GameConfig config = GameConfig.instance();
        // Returns -1 when no car has the given grade.
        int maxId = -1;
        for (CarInfo info : config.carTypes) {
            CarInfo carInfo = config.getCarInfo(info.id);
            if (carInfo.getCarGrade() == grade) {
                maxId = Math.max(info.id, maxId);
            }
        }
        return maxId;
    }

    public static int getCarLevelMinId(int grade) {
        GameConfig config = GameConfig.instance();
        int minId = -1;
        for (CarInfo info : config.carTypes) {
            CarInfo carInfo = config.getCarInfo(info.id);
            if (carInfo.getCarGrade() == grade) {
                // -1 marks "not found yet". With matching ids 3, 1 and 5, the result goes 3, then
                // 1, and stays 1.
                if (minId < 0) {
                    minId = info.id;
                } else {
                    minId = Math.min(minId, info.id);
                }
            }
        }
        return minId;
    }

    //判断能否进行升级
    public static boolean isEnableUpgradeCost(int carId) {
        GameConfig config = GameConfig.instance();
        CarInfo mCarTypeInfo = config.getCarInfo(carId);
        // Unknown or fully upgraded cars can never upgrade.
        if (mCarTypeInfo == null || mCarTypeInfo.isMaxLevel()) {
            return false;
        }

        // Checks the four upgrade slots 0 to 3. A slot counts only when its cost is positive and
        // within the current gold. For example, costs 500, 0, 1200 with 600 gold return true at
        // slot 0.
        for (int i = 0; i < 4; i++) {

            int money = mCarTypeInfo.getUpgradeCost(i);
            Debug.logd("RACE_HOME_UPGRADERED", "cost:" + money + " user_gold:" + UserData.instance().getGold());

            if (money <= UserData.instance().getGold() && money > 0) {
                return true;
            }
        }

        return false;
    }

    //能否免费使用幸运转盘
    public static boolean luckFreeEnable() {
        int magic_time_id = ResDefine.STORE.TIME_FREE_LUCK_ID;
        UserData mUserData = UserData.instance();
        long next_start = mUserData.getTimeCount(magic_time_id);
        long nowtime = System.currentTimeMillis();
        // The free spin is available once the stored next-start time has been reached or passed.
        return next_start <= nowtime;
    }

    public static StoryLayer payStoryTipsHelper(int pid) {
        // A negative pid yields no layer. Otherwise the tips layer gets a listener that does
        // nothing.
        if (pid < 0) {
            return null;
        }
        StoryInfo tips = GameSettings.instance().getStoryTips(pid);
        return StoryLayer.create(tips, new XActionListener() {
            @Override
            public void actionPerformed(XActionEvent event) {
            }
        });
    }
}
