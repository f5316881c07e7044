/*
 * Draws road effects: tire-mark strips behind one tracked car and, for each prepared car, left and
 * right fence-clash flashes with a fire-light emitter. startTireMark records the car and start
 * point; update then appends a mark segment every fifth call and advances every clash animation.
 * prepareFenseClashEffect must run for a car before playFenseClashEffect does anything, since
 * effects are found by the car's hashCode. A single fire-light emitter and a single shake flag are
 * shared by all cars and both sides.
 */
package com.raldador.race.componements;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.race.effects.TextureFrameAnimation;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadEffectManager {
	public static final int KTexClashFenseEffectFrameCount = 3;
	private static final String TEX_TIRE_MARK = null;
	private static final float KTireMarkSegmentParallelInterval = 2.0f;
	private static final float KTireMarkSegmentWidth = 0.5f;
	private ArrayList<Object3D> tireMarks;
	private JPCTGameView3D game;
	private boolean tireMarkBegin = false;
	private CarModelGame player;
	private SimpleVector lastTireMarkPos = new SimpleVector();
	private SimpleVector curTireMarkPos = new SimpleVector();
	private int tireMarkTick = 0;
	/**
	 * Counted in update calls, not time, so segment length depends on frame rate and speed.
	 */
	private int tireMarkTickCount = 5;
	/**
	 * Keys of prepared cars in insertion order, so update can visit every entry of
	 * clashFenseEffects.
	 */
	private ArrayList<Integer> clashFenseCars;
	// Per car: {left effect, left animation, right effect, right animation}
	private SparseArray<Object[]> clashFenseEffects;
	private ParticleEmitor fire_light = null;

	public RoadEffectManager(JPCTGameView3D game) {
		this.game = game;
		TextureManager script = TextureManager.getInstance();
		// The texture is registered only when a tire-mark texture name is set and not already
		// loaded.
		if (TEX_TIRE_MARK != null && !script.containsTexture(TEX_TIRE_MARK)) {
			Texture texture = new Texture(Utils.rawIS(TEX_TIRE_MARK), true);
			texture.enable4bpp(true);
			script.addTexture(TEX_TIRE_MARK, texture);
		}

		TextureCache3D.addTexture(ResDefine.GameModel.FIRE_LIGHT);

		tireMarks = new ArrayList<Object3D>();

		clashFenseCars = new ArrayList<Integer>();
		clashFenseEffects = new SparseArray<Object[]>();

		// Created and registered once; it shows only while a clash plays, when it is enabled and
		// reparented to that clash effect.
		fire_light = ParticleEmitor.createEmitor(game.particleManager,
				ResDefine.GameModel.FIRE_LIGHT, -1.0f, 0.3f, 0.5f, 0.25f,
				0.4f, 50, 50, new SimpleVector(0.2f, 0.2f, 0), 0.000f,
				false, 1.0f);
		fire_light.setGrowSize(0.5f);
		fire_light.setTangentVelocity(new SimpleVector(1.000f, 1.000f, 1.000f));
		fire_light.setVelocityInfo(new SimpleVector(0, 0, 0),
				new SimpleVector(0, 0, -17), new SimpleVector(0.5f, 0.5f, 0.5f));
		game.particleManager.addEmitor(fire_light);
	}

	public boolean isTireMarkRunning() {
		return tireMarkBegin;
	}

	public void cleanup() {
		tireMarks.clear();
	}

	public void startTireMark(CarModelGame car) {
		player = car;
		tireMarkBegin = true;
		tireMarkTick = 0;
		// Positions are stored as track distance, height and lateral offset, the layout
		// createOneMarkSegment reads from x and z.
		lastTireMarkPos.set(car.distanceAbs, car.getPos().y, car.offset);
	}

	public void stopTireMark() {
		tireMarkBegin = false;
	}

	public void update(float dt) {
		if (tireMarkBegin) {
			++tireMarkTick;
			if (tireMarkTick >= tireMarkTickCount) {
				tireMarkTick = 0;
				curTireMarkPos.set(player.distanceAbs, player.getPos().y,
						player.offset);
				Object3D mark = createOneMarkSegment(lastTireMarkPos,
						curTireMarkPos);
				tireMarks.add(mark);
				// Each segment's end becomes the next one's start, so segments join end to end.
				lastTireMarkPos.set(curTireMarkPos);
			}
		}
		int clashFenseCount = this.clashFenseCars.size();
		for (int i = 0; i < clashFenseCount; ++i) {
			int key = clashFenseCars.get(i);
			updateFenseClashEffect(clashFenseEffects.get(key), dt);
		}
	}

	/**
	 * Places each end with its waypoint and forward fraction. The offsets given to posAside are
	 * the negated lateral offset plus or minus 1, each widened by plus or minus 0.25 and lowered
	 * by 0.5. With offset 0.3 the two strips span -1.55 to -1.05 and 0.45 to 0.95.
	 */
	private Object3D createOneMarkSegment(SimpleVector from, SimpleVector to) {
		Log.v("ROAD EFFECT", "Tire Mark, From: " + from.toString() + ", To: "
				+ to.toString());
		RoadInfo ri = game.getRoadInfo();
		float kf = ri.getForward(from.x);
		WayPoint wp0 = ri.getLastWayPoint(from.x);
		float kf2 = ri.getForward(to.x);
		WayPoint wp2 = ri.getLastWayPoint(to.x);

		SimpleVector left0 = wp0.posAside(kf, -from.z - 1.0f
				- KTireMarkSegmentWidth * 0.5f);
		left0.y += -0.5f;
		SimpleVector right0 = wp0.posAside(kf, -from.z - 1.0f
				+ KTireMarkSegmentWidth * 0.5f);
		right0.y += -0.5f;
		SimpleVector left2 = wp2.posAside(kf2, -to.z - 1.0f
				- KTireMarkSegmentWidth * 0.5f);
		left2.y += -0.5f;
		SimpleVector right2 = wp2.posAside(kf2, -to.z - 1.0f
				+ KTireMarkSegmentWidth * 0.5f);
		right2.y += -0.5f;

		SimpleVector left1 = wp0.posAside(kf, -from.z + 1.0f
				- KTireMarkSegmentWidth * 0.5f);
		left1.y += -0.5f;
		SimpleVector right1 = wp0.posAside(kf, -from.z + 1.0f
				+ KTireMarkSegmentWidth * 0.5f);
		right1.y += -0.5f;
		SimpleVector left3 = wp2.posAside(kf2, -to.z + 1.0f
				- KTireMarkSegmentWidth * 0.5f);
		left3.y += -0.5f;
		SimpleVector right3 = wp2.posAside(kf2, -to.z + 1.0f
				+ KTireMarkSegmentWidth * 0.5f);
		right3.y += -0.5f;

		Object3D mark = new Object3D(4);

		mark.addTriangle(right2, 1, 0, right0, 0, 0, left0, 0, 1);
		mark.addTriangle(right2, 1, 0, left0, 0, 1, left2, 1, 1);

		mark.addTriangle(right3, 1, 0, right1, 0, 0, left1, 0, 1);
		mark.addTriangle(right3, 1, 0, left1, 0, 1, left3, 1, 1);

		mark.setCulling(false);
		mark.setTransparency(255);
		mark.getMesh().compress();
		mark.build();
		mark.setTexture(TEX_TIRE_MARK);
		game.getWorld().addObject(mark);
		return mark;
	}

	public void playFenseClashEffect(CarModelGame car, int leftClash,
			int rightClash) {
		// An unprepared car has no entry and nothing happens. A positive value starts that side, a
		// negative one stops it, and zero leaves it as it is.
		int key = car.hashCode();
		Object[] effects = clashFenseEffects.get(key);
		if (effects != null) {
			if (leftClash > 0) {
				playFenseClashEffectWithCar(car, true, effects);
			} else if (leftClash < 0) {
				stopFenseClashEffect(true, effects);
			}
			if (rightClash > 0) {
				playFenseClashEffectWithCar(car, false, effects);
			} else if (rightClash < 0) {
				stopFenseClashEffect(false, effects);
			}
		}
	}

	private boolean shake_flag = false;

	private void playFenseClashEffectWithCar(CarModelGame car, boolean left,
			Object[] effects) {
		// Only the effect's translation is adjusted here, not the car's
		// position or angle.
		RoadInfo ri = game.getRoadInfo();
		float offAmplify = left ? 1.0f : -1.0f;
		// Sits 0.12 inside the road edge on the clashing side: positive half width for left,
		// negative for right.
		float offset = offAmplify * (ri.roadHalfWidth - 0.12f);
		WayPoint wp = ri.getLastWayPoint(car.distanceAbs);
		float kf = ri.getForward(car.distanceAbs);
		SimpleVector pos = wp.posAside(kf, offset);

		Object3D clashEffect;
		TextureFrameAnimation anim;
		if (left) {
			clashEffect = (Object3D) effects[0];
			anim = (TextureFrameAnimation) effects[1];
		} else {
			clashEffect = (Object3D) effects[2];
			anim = (TextureFrameAnimation) effects[3];
		}
		clashEffect.setVisibility(true);
		clashEffect.clearTranslation();
		clashEffect.clearRotation();
		// Turns the quad to the waypoint heading plus a quarter turn.
		clashEffect.rotateY(-wp.angleH + 1.5707964f);
		clashEffect.translate(pos.x, pos.y, pos.z);
		// Play fire light
		Object3D[] fff = fire_light.getParents();
		// The one emitter is detached from every current parent before being attached here, so it
		// follows only the latest clash.
		for (Object3D f : fff) {
			f.removeChild(fire_light);
		}
		clashEffect.addChild(fire_light);
		fire_light.clearTranslation();
		fire_light.translate(0, -1, 2);

		// A running animation is not restarted, so calls repeated each frame keep it looping.
		if (!anim.isAnimating()) {
			anim.start();
		}

		fire_light.enable();
		// The crash sound and shake start once, then wait until a stop clears the flag.
		if (!shake_flag) {
			SoundManager.instance().playSound("tar2_sound/Game_crush.ogg");
			game.shakeScreen(true);
			shake_flag = true;
		}
	}

	/**
	 * Stopping either side disables the shared fire light and ends the shake, even if the other
	 * side is still shown.
	 */
	private void stopFenseClashEffect(boolean left, Object[] effects) {
		Object3D clashEffect;
		TextureFrameAnimation anim;
		if (left) {
			clashEffect = (Object3D) effects[0];
			anim = (TextureFrameAnimation) effects[1];
		} else {
			clashEffect = (Object3D) effects[2];
			anim = (TextureFrameAnimation) effects[3];
		}
		clashEffect.setVisibility(false);
		fire_light.disable();
		anim.stop();
		if (shake_flag) {
			game.shakeScreen(false);
			shake_flag = false;
		}
	}

	// Creates the left and right clash effects once per car
	public void prepareFenseClashEffect(CarModelGame car) {
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_CLASH_FENSE);
		int key = car.hashCode();
		// No entry yet for this key, so the effects are built only on a car's first call.
		if (clashFenseEffects.indexOfKey(key) == -1) {
			clashFenseCars.add(key);
			Object[] l = createFenseClashEffect(game.getWorld());
			Object[] r = createFenseClashEffect(game.getWorld());
			clashFenseEffects.put(key, new Object[] { l[0], l[1], r[0], r[1] });

		}
	}

	private void updateFenseClashEffect(Object[] effects, float dt) {
		TextureFrameAnimation anim0 = (TextureFrameAnimation) effects[1];
		TextureFrameAnimation anim1 = (TextureFrameAnimation) effects[3];
		anim0.update(dt);
		anim1.update(dt);
	}

	private Object[] createFenseClashEffect(World world) {

		// The quad lies in the x = 0 plane, from -2 to 0 in y and 5 long in z, centred in z so its
		// middle sits at the placed position.
		float effectHeight = 5.0f;
		SimpleVector y1 = new SimpleVector(0, -2, effectHeight * 0.5f);
		SimpleVector y2 = new SimpleVector(0, 0, effectHeight * 0.5f);
		SimpleVector y3 = new SimpleVector(0, 0, -effectHeight * 0.5f);
		SimpleVector y4 = new SimpleVector(0, -2, -effectHeight * 0.5f);

		Object3D clashEffect = new Object3D(2);
		clashEffect.addTriangle(y4, 1, 0, y1, 0, 0, y2, 0, 1);
		clashEffect.addTriangle(y4, 1, 0, y2, 0, 1, y3, 1, 1);
		clashEffect.setCulling(false);
		clashEffect.setTransparency(255);
		clashEffect.getMesh().compress();
		clashEffect.build();
		clashEffect.setTexture(ResDefine.GameModel.EFFECT_CLASH_FENSE);

		// Animation: frame animation 2 X 2 , 3 frame, duration: 0.05f, loop: 1
		TextureFrameAnimation anim = new TextureFrameAnimation(2, 2,
				KTexClashFenseEffectFrameCount, 0.05f, true);
		anim.attachToObject(clashEffect);
		clashEffect.setVisibility(false);
		world.addObject(clashEffect);
		Object[] ret = new Object[2];
		ret[0] = clashEffect;
		ret[1] = anim;
		return ret;
	}

}
