/*
 * Spinner sprite that turns in fixed steps: each step rotates by 360/angle_num degrees once
 * total_time/angle_num seconds have passed, so one full turn takes total_time.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;

public class Waiting extends XSprite
{
    private float per_frame = 0;
    private float total_time = 1;
    private float angle_speed = 0;
    private int angle_num = 12;

    private float past_time = 0;

    public Waiting()
    {
        super( ResDefine.COMM.WAITING_BAR_TEX );

        updateAttr();
    }

    private void updateAttr()
    {
        // With the defaults, 1 / 12 ≈ 0.083 s per step and 360 / 12 = 30 degrees per step.
        per_frame = total_time / angle_num;
        angle_speed = (float)360 / angle_num;

        if( per_frame < 0 )
        {
            per_frame = 0;
        }
    }

    public void cycle( float dt )
    {
        past_time += dt;
        if( past_time > per_frame )
        {
            rotation -= angle_speed;
            // Subtracting instead of resetting keeps leftover time; at most one step is taken per
            // call even if dt spans several.
            past_time -= per_frame;
        }
    }

    public void setAngleNum( int num )
    {
        angle_num = num;

        // Zero or negative counts are clamped to 1, which also prevents dividing by zero in
        // updateAttr.
        if( angle_num <= 0 )
        {
            angle_num = 1;
        }

        updateAttr();
    }

    public void setTotalTime( float tt )
    {
        total_time = tt;

        updateAttr();
    }
}
