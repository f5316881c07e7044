/*
 * Keeps a reusable pool of missiles that all copy one textured missile mesh and one flat shadow
 * quad, both built when the manager is constructed. Five missiles are made up front. startMissile
 * takes the first inactive missile or appends a new one, and update advances only the active ones
 * each frame. The copy-on-write list means update iterates a snapshot taken when the loop starts.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DynaObjManager {
	public static final String MISSILE_ATTACK = "missile_attack";

	private Object3D missileModel;
	private Object3D missileShadowModel;
	/**
	 * Missiles stay in the pool after they stop and are found again through isActive, so the list
	 * only grows.
	 */
	private CopyOnWriteArrayList<DynaObjMissile> missiles = null;
	/**
	 * True only while a new missile is being appended; update skips the whole frame while it is
	 * set.
	 */
	private boolean mLock = false;
	private JPCTGameView3D game;
	public DynaObjManager(JPCTGameView3D game) {
		this.game = game;
		missiles = new CopyOnWriteArrayList<DynaObjMissile>();
		prepareModels();
	}

	/**
	 * Returns the first missile whose isActive is false. The pool of five therefore serves up to
	 * five missiles in flight before the list grows.
	 */
	private DynaObjMissile createOrReuseMissile() {
		DynaObjMissile missile;
		for (Iterator<DynaObjMissile> iterator = missiles.iterator(); iterator
				.hasNext();) {
			missile = iterator.next();
			if (!missile.isActive())
				return missile;
		}

		missile = new DynaObjMissile(missileModel, missileShadowModel, game);
		this.mLock = true;
		missiles.add(missile);
		this.mLock = false;
		return missile;
	}

	private void prepareModels() {
		TextureCache3D.addTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
		Object3D objs[] = XTool.LoadObjs(ResDefine.GameModel.ITEM_MISSILE);
		for (Object3D obj : objs) {
			obj.setTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
			obj.build();
		}
		missileModel = Object3D.mergeAll(objs);
		missileModel.build();

		// A flat 2 by 6.2 rectangle at y 0, split into two triangles whose UVs span the full
		// shadow texture.
		SimpleVector s_vertex[] = new SimpleVector[4];
		s_vertex[0] = new SimpleVector(-1.0f, 0.0f, 3.1f);
		s_vertex[1] = new SimpleVector(-1.0f, 0.0f, -3.1f);
		s_vertex[2] = new SimpleVector(1.0f, 0.0f, -3.1f);
		s_vertex[3] = new SimpleVector(1.0f, 0.0f, 3.1f);

		missileShadowModel = new Object3D(2);
		missileShadowModel.addTriangle(s_vertex[3], 1, 0, s_vertex[0], 0, 0,
				s_vertex[1], 0, 1);
		missileShadowModel.addTriangle(s_vertex[3], 1, 0, s_vertex[1], 0, 1,
				s_vertex[2], 1, 1);
		missileShadowModel.setTexture(ResDefine.GameModel.CAR_SHADOW);
		missileShadowModel.setTransparency(255);
		missileShadowModel.build();

		DynaObjMissile missile;
		for (int i = 0; i < 5; i++) {
			missile = new DynaObjMissile(missileModel, missileShadowModel, game);
			missiles.add(missile);
		}
	}

	public void startMissile(float distance, float offset,
			CarModelGame car_from) {
		// The missile starts 3 units further along the road than the given distance, so 100
		// becomes 103.
		float d = 3.0f + distance;
		DynaObjMissile missile = createOrReuseMissile();
		missile.start(d, offset, car_from);

	}

	public void update(float deltatime) {

		if (!mLock) {
			for (DynaObjMissile mssile : missiles) {
				if (mssile.isActive()) {
					mssile.update(deltatime);
				}
			}
		}

	}

}
