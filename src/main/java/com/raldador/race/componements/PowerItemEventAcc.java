/*
 * Two-second speed-boost event on a car: it sets accFactorPlayer to 1.1, drives the car's boost
 * effect, and plays a sound only for the player's car.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;

/**
 * acc event, speed of car is up to 1.1 factor.
 */
public class PowerItemEventAcc extends PowerItemEvent {
    public int accStartLevel = -1;

    private static final float DURATION = 2f;

    public PowerItemEventAcc(CarModelGame c) {
        super(c);
        setDuration(DURATION);
    }

    @Override
    public void onStart() {
        // Each start raises the level up to 2, giving effect strengths 0, 2 and 4; onStop and
        // reset return it to -1.
        if (accStartLevel < 2) {
            accStartLevel++;
        }
        car.startAccEffect(accStartLevel * 2, this);

        car.info.accFactorPlayer = 1.1f;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        accStartLevel = -1;
        car.stopAccEffect(this);
    }

    @Override
    public void reset() {
        car.stopAccEffect(this);
        accStartLevel = -1;
        super.reset();
    }

    @Override
    public void start(float duration) {
        // Starting again while elapsed is positive calls onStart to raise the level; the base
        // start gets the larger of elapsed and duration.
        if (elapsed > 0) {
            onStart();
        }
        super.start(Math.max(elapsed, duration));
        if(car.type == CarType.Player){
            SoundManager.instance().playSound("tar2_sound/Game_speedup.ogg");
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }
}
