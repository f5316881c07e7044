/*
 * Fires scripted missiles at a car as it passes distances read from a data table. Records are
 * loaded and sorted once. Each update first runs any armed two-second countdown, then, if nothing
 * is armed, checks the head of the list. Only one missile is armed at a time, and a record is
 * dropped once passed even when the car's rank skips it.
 */
package com.raldador.race.componements;

import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.Collections;
import java.util.LinkedList;

public class RandomMissileManager {
    LinkedList<RandomMissile> missile_list = new LinkedList<RandomMissile>();

    public RandomMissileManager(String table_id) {
        XDReader reader = XDReader.create(table_id);
        if (reader != null) {
            int count = reader.getRecordCount();
            for (int i = 0; i < count; ++i) {
                RandomMissile missile = new RandomMissile(reader);
                missile_list.addLast(missile);
            }
            // Order comes from RandomMissile's own comparison; update only ever looks at the list
            // head.
            Collections.sort(missile_list);
        } else {
            Debug.loge("TAR_RANDOMMISSILEMANAGER", "表格" + table_id + "未找到");
        }
    }

    RandomMissile target = null;
    float attack_tick = -1;

    public void update(float time_step, CarModelGame car, JPCTGameView3D game) {
        if (attack_tick > 0) {
            attack_tick -= time_step;

            // One-time tutorial: with teach flag 7 unset and a come-from flag of 0, the first
            // countdown reaching 1.2 s saves the flag, prompts the UI and turns this missile into
            // type 4, a direct hit.
            if (UserData.instance().isGameTeach(7) == false && attack_tick <= 1.2f
                    && UserData.instance().getComeFromFlag() == 0) {
                UserData.instance().setGameTeach(7);
                UserData.instance().save();
                game.doUI(10, 7);
                target.missile_type = 4;
            }
            game.startShield(car.isShieldEnabled());
            if (attack_tick <= 0) {
                game.stopShield();

                float rand = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
                switch (target.missile_type) {
                    case 1:
                        // Type 1 redraws the lateral position until it lies at least half a car
                        // width from the car's offset, so the missile misses.
                        while (Math.abs(rand - car.offset) < car.info.carWidth * 0.5f) {
                            rand = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
                        }
                        Debug.logd("TAR_MISSILE", "必然不中的导弹发射");
                        game.dynaObjManager.startMissile(car.distance - 2, rand, null);
                        Debug.logd("TAR_MISSILE", "随机导弹发射");
                        break;
                    case 2:
                        game.dynaObjManager.startMissile(car.distance - 2, rand, null);
                        Debug.logd("TAR_MISSILE", "随机导弹发射");
                        break;
                    case 3:
                        break;
                    case 4:
                        car.onAttackedByMissile();
                        Debug.logd("TAR_MISSILE", "必中导弹发射");
                        break;
                }
                Debug.logd("TAR_MISSILE", "导弹来袭警告");
                target = null;
            }
        }
        if (target == null) {
            if (missile_list.size() > 0) {
                RandomMissile nxt = missile_list.peekFirst();
                // Arms only when rank is below 5. The countdown block runs first, so a new record
                // can arm in the same update that fired the previous one.
                if (nxt.distance < car.distance) {
                    missile_list.removeFirst();
                    if (car.getRank() < 5) {
                        target = nxt;
                        attack_tick = 2;
                    }
                }
            }
        }
    }


}
