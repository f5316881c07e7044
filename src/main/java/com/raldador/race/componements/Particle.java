/*
 * Billboarded, additively blended particle that lives for a set time while growing, fading and
 * drifting. Every Particle is built from one static two-triangle quad spanning -1 to 1 in x and y.
 * initParticle must run first: it loads lifetime, motion and alpha keys, resets the transform and
 * shows the particle. Each update then shortens the remaining life and, while life remains,
 * applies growth, fade, damping, force and movement, and otherwise hides the particle.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D {

    private static final long serialVersionUID = -2659370975520718460L;

    private static Object3D particle = new Object3D(2);
    private SimpleVector velocity = new SimpleVector();
    private float growSize = 0;
    private SimpleVector force = new SimpleVector();
    private float damping = 1;
    private float initSize;
    private float timeToLive;
    private float emergy;
    private float angular;
    private float initRotate;
    private float size;
    private float moveScale;
    /**
     * Five alpha keys, one at each quarter boundary of the lifetime from start to end; update
     * blends keys seg and seg + 1.
     */
    private int[] colorAnims = {255, 255, 255, 255, 255};
    private float sizeScale = .4f;
    private ParticleEmitor emitor;

    public ParticleEmitor getEmitor() {
        return emitor;
    }

    static {

        SimpleVector v1 = new SimpleVector(-1, -1, 0);
        SimpleVector v2 = new SimpleVector(-1, 1, 0);
        SimpleVector v3 = new SimpleVector(1, 1, 0);
        SimpleVector v4 = new SimpleVector(1, -1, 0);

        particle.addTriangle(v4, 1, 0, v1, 0, 0, v2, 0, 1);
        particle.addTriangle(v4, 1, 0, v2, 0, 1, v3, 1, 1);

        particle.getMesh().compress();
        particle.enableLazyTransformations();
        particle.setVisibility(false);
        particle.setLighting(1);
        particle.build();

    }

    public Particle() {
        super(particle);

        setBillboarding(true);
        setVisibility(false);
        setCulling(false);
        setTransparency(255);
        setAdditionalColor(RGBColor.WHITE);
        setLighting(1);
        enableLazyTransformations();
    }

    /**
     * Copies components into the particle's own vector, so update never changes the caller's
     * vector; a null on either side leaves the target as it was.
     */
    private void copySimpleVector(SimpleVector t, SimpleVector s) {
        if (t != null && s != null) {
            t.x = s.x;
            t.y = s.y;
            t.z = s.z;
        }
    }

    public void initParticle(ParticleEmitor _emitor, float _initSize,
                             float _emergy, SimpleVector _velocity, float _angular,
                             float _initRotate, float _growSize, SimpleVector _force,
                             float _damping, int[] heavy_random, int[] medium_random,
                             int[] light_random, int[] _color_anim, float _move_scale) {
        emitor = _emitor;
        initSize = _initSize;
        emergy = _emergy;
        copySimpleVector(velocity, _velocity);
        angular = _angular;
        initRotate = _initRotate;
        growSize = _growSize;
        copySimpleVector(force, _force);
        damping = _damping;
        // The key array is kept by reference, not copied, and needs at least five entries.
        colorAnims = _color_anim;
        moveScale = _move_scale;

        // Particles are reused, so the previous life's translation and rotation are cleared before
        // the new start rotation is applied.
        clearTranslation();
        clearRotation();

        size = initSize;
        setSize(size);
        timeToLive = emergy;
        rotateZ(initRotate);
        setTexture(emitor.getTexture());
        setTransparency(255);
        setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
        setVisibility(true);
    }

    public void move(float x, float y, float z) {
        translate(moveScale * x, moveScale * y, moveScale * z);
    }

    public void setSize(float s) {
        setScale(sizeScale * s);
    }

    public void update(float ticks) {
        timeToLive -= ticks;
        if (timeToLive > 0) {

            if (growSize != 0) {
                // Growth is linear in the initial size: initSize 1, growSize -0.5 and ticks 0.5
                // shrink size by 0.25; at zero or below the life ends now and the next update
                // hides it.
                size += initSize * growSize * ticks;
                if (size <= 0.0f) {
                    timeToLive = 0;
                    return;
                }
                setSize(size);
            }

            // fade transparency across four segments of the lifetime
            int seg;
            // Counts the whole quarters of the lifetime already elapsed. With emergy 2 and
            // timeToLive 1.3, elapsed is 0.7 and a quarter is 0.5, so seg is 1 and op is (0.7 -
            // 0.5) / 0.5 = 0.4, blending keys 1 and 2.
            for (seg = 0; (emergy - timeToLive) >= emergy / 4 * (seg + 1); seg++)
                ;
            seg = Utils.clamp(0, 3, seg);

            float op = (emergy - timeToLive - seg * (emergy / 4)) / (emergy / 4);
            float alpha = Utils.lerp(colorAnims[seg], colorAnims[seg + 1], op);
            setTransparency((int) (alpha));

            // A damping of 1 leaves velocity unchanged; 0.9 with ticks 1 scales each component to
            // 0.9 before the force is added.
            velocity.x += velocity.x * (damping - 1) * ticks;
            velocity.y += velocity.y * (damping - 1) * ticks;
            velocity.z += velocity.z * (damping - 1) * ticks;

            velocity.x += force.x * ticks;
            velocity.y += force.y * ticks;
            velocity.z += force.z * ticks;

            move(velocity.x * ticks, velocity.y * ticks, velocity.z * ticks);
        } else {
            setVisibility(false);
        }
    }
}
