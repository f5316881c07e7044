/*
 * A showroom car that adds a flat shadow plane and a second shadow object under the body, and
 * plays scripted actions through an ActionExecutor ticked from update(). Both shadows are parented
 * to the body and added to the world, and setVisibility switches them together with the car.
 */
package com.raldador.race.componements;

import com.raldador.jpct.action3d.ActionBase;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 车辆模型（主界面展示用的车辆）
 *
 */
public class CarModelHome extends CarModelBase {

	private static final long serialVersionUID = -5185382287014811600L;

	private ActionExecutor executor = new ActionExecutor(this);

	private Object3D shadow = null;// 平面阴影

	private Object3D real_shadow = null;// 阴影

	public CarModelHome(World world, int cartype) {
		super(world, cartype);

		// 平面阴影
		shadow = CarModelCache.instance().getPlant();
		shadow.translate(0, -0f, 0.02f);
		world.addObject(shadow);
		this.addToBody(shadow);
		// 阴影
		real_shadow = CarModelCache.instance().getShadow();
		body.addChild(real_shadow);
		// Clears any offset the cached shadow already has, so its final position is exactly the
		// translation below, relative to the body.
		real_shadow.clearTranslation();
		real_shadow.translate(0f, -0.01f, -0.200000f);

		world.addObject(real_shadow);
	}

	public void runAction(ActionBase act) {
		executor.runAction(act);
	}

	@Override
	public void setVisibility(boolean status) {
		super.setVisibility(status);
		// The null checks are needed because the base constructor calls setVisibility(true) before
		// either shadow is assigned.
		if (shadow != null) {
			shadow.setVisibility(status);
		}
		if (real_shadow != null) {
			real_shadow.setVisibility(status);
		}
	}

	public void stopAction() {
		executor.stopAction();
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		executor.update(deltaTime);
	}
}
