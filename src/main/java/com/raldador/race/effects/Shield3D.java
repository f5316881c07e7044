package com.raldador.race.effects;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * The shield around the player's car: a billboarded quad whose visibility is the shield's on/off
 * state (off at first). Losing the shield plays a separate burst that grows and hides, so the
 * shield's own visibility stays as the game set it.
 */
public class Shield3D extends Object3D {

	private static final long serialVersionUID = 1L;

	private static final float SIZE = 5f;
	/**
	 * The burst uses the same centre height, so both quads overlap exactly.
	 */
	private static final float HEIGHT = -1f;

	private final PlaneAnimEffect hideEffect;

	public Shield3D() {
		super(2);
		SimpleVector v1 = new SimpleVector(-SIZE / 2, HEIGHT - SIZE / 2, 0);
		SimpleVector v2 = new SimpleVector(SIZE / 2, HEIGHT - SIZE / 2, 0);
		SimpleVector v3 = new SimpleVector(SIZE / 2, HEIGHT + SIZE / 2, 0);
		SimpleVector v4 = new SimpleVector(-SIZE / 2, HEIGHT + SIZE / 2, 0);
		addTriangle(v1, 0, 0, v4, 0, 1, v3, 1, 1);
		addTriangle(v1, 0, 0, v3, 1, 1, v2, 1, 0);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_SHIELD);
		setTexture(ResDefine.GameModel.EFFECT_SHIELD);
		setCulling(false);
		setBillboarding(true);
		setTransparency(255);
		// Additive blending: the texture brightens what lies behind it.
		setTransparencyMode(TRANSPARENCY_MODE_ADD);
		build();
		setVisibility(false);

		// Same size, position and texture as the shield, so the burst starts exactly over it.
		hideEffect = new PlaneAnimEffect(SIZE, SIZE, 0, HEIGHT, 0);
		hideEffect.setSingleTexture(ResDefine.GameModel.EFFECT_SHIELD);
		hideEffect.setBillboarding(true);
		hideEffect.setTransparencyMode(TRANSPARENCY_MODE_ADD);
		// As a child it follows the shield, but it still has to be added to the world through
		// addToWorld.
		addChild(hideEffect);
	}

	public void addToWorld(World world) {
		world.addObject(this);
		world.addObject(hideEffect);
	}

	public void playHideAnim() {
		// Grows from 1x to 2x over 0.3 s, then hides itself; ease and flags are as Animator3D
		// takes them.
		hideEffect.startScaleAnimation(1.0f, 2.0f, 0.3f, 0, 256);
	}

	public void update(float dt) {
		// Only the burst needs a step, and it does nothing unless it is playing.
		hideEffect.update(dt);
	}
}
