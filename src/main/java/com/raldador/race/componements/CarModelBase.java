/*
 * Builds a car as an invisible dummy parent holding a body, and the body holds the front and back
 * wheels. The parts are cloned from the cached models for the car type. The constructor links the
 * parts, adds all three to the world, gives them the type's texture and turns off back-face
 * culling so both sides draw. setVisibility passes visibility on to the parts, and subclasses spin
 * the wheels through updateWheelsRunning and override the empty update hook.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.service.CarModelCache;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.HashMap;

/***
 * 车辆模型的基类
 * @Description 负责汽车的主要部件加载、轮转动画表现
 *
 */
public class CarModelBase extends Object3D {

	private static final long serialVersionUID = -5116094438234842432L;

	/**
	 * The body is the wheels' parent, so moving or rotating it carries both wheels.
	 */
	Object3D body = null;
	Object3D wheel_f = null;
	Object3D wheel_b = null;
	World world = null;
	private int id = -1; // 车辆的id

	/**
	 * This constructor leaves body and wheels null. A subclass using it must set them before
	 * setVisibility is called, because that method dereferences all three.
	 */
	protected CarModelBase() {
		super(Object3D.createDummyObj());
	}

	public CarModelBase(World world, int cartype) {
		super(Object3D.createDummyObj());
		this.world = world;
		// The ID is set first because the model keys below are built by appending getCarID() to
		// the part names.
		this.setCarID(cartype);
		CarInfo car_info = GameConfig.instance().carTypes.get(cartype);
		HashMap<String, Object3D> map = CarModelCache.instance().getCarModel(cartype);
		// Each car works on a clone, so it can be moved and parented on its own without changing
		// the cached model.
		body = map.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		wheel_f = map.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		wheel_b = map.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		this.addChild(body);

		// Each part is added to the world separately; parenting alone does not make a jPCT object
		// render.
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		// 车体贴图
		body.setTexture(ResDefine.GameModel.PATH + car_info.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH + car_info.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH + car_info.texture);

		// 设置双面显示
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);
		setVisibility(true);
		build();
	}

	/**
	 * Does nothing if the body has not been built yet.
	 */
	public void addToBody(Object3D child) {
		if (body == null) {
			return;
		}
		body.addChild(child);
	}

	/**
	 * 获得车辆id
	 * @return
	 */
	public int getCarID() {
		return id;
	}

	/**
	 * 设置车辆id
	 * @param id
	 */
	public void setCarID(int id) {
		this.id = id;
	}

	@Override
	public void setVisibility(boolean status) {
		super.setVisibility(status);
		body.setVisibility(status);
		wheel_b.setVisibility(status);
		wheel_f.setVisibility(status);
	}

	public void update(float deltaTime) {
	}

	/**
	 * 车轮旋转
	 * @param deltaX
	 */
	protected void updateWheelsRunning(float deltaX) {
		// jPCT rotations add up, so calling this every frame with an angle based on distance keeps
		// the wheels spinning.
		wheel_f.rotateX(deltaX);
		wheel_b.rotateX(deltaX);
	}
}
