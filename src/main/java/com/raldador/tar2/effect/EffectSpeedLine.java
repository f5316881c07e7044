/*
 * Drives a speed-line effect made of loaded meshes. The constructor tags each mesh as a, b, c or d
 * by the first letter of its name, gives it a texture and a scrolling texture matrix, and hangs it
 * under one dummy parent. play, play(int) and stop choose which tagged meshes show and set a
 * target alpha. update, called each frame with dt, scrolls the matrices and fades every mesh
 * toward that target. addToWorld puts the meshes and the parent into a World.
 */
package com.raldador.tar2.effect;

import a5game.common.XTool;

import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectSpeedLine extends Object3D {

	private static final long serialVersionUID = -6490089962796988826L;
	private Object3D[] objs = null;
	private Matrix uv_flow[] = null;
	private Matrix uv_duang[] = null;
	private String object_show = "abcde";
	private Object3D obj = null;
	private Object3D duang = null;
	private float duang_time = 0.0f;
	public float cur_alpha = 0.0f;
	public float target_alpha = 0.0f;
	private float time_line = 0.0f;
	private int duangAlpha = 0;

	public EffectSpeedLine() {
		super(Object3D.createDummyObj());

		objs = XTool.LoadObjs(ResDefine.GameModel.EFFECT_FENGXIAN);

		uv_flow = new Matrix[3];
		uv_duang = new Matrix[1];
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_04);
		for (Object3D obj2 : objs) {
			// Only this lower-cased copy is tested. A matched mesh is renamed to its bare letter
			// so that object_show.contains can find it later.
			String name = obj2.getName().toLowerCase();

			if (name.startsWith("b")) {
				obj2.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
				uv_flow[0] = new Matrix();
				obj2.setTextureMatrix(uv_flow[0]);
				obj2.setName("b");

			} else if (name.startsWith("c")) {
				obj2.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
				uv_flow[1] = new Matrix();
				obj2.setTextureMatrix(uv_flow[1]);
				obj2.setName("c");

			} else if (name.startsWith("a")) {
				obj2.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
				obj = obj2;
				uv_flow[2] = new Matrix();
				obj2.setTextureMatrix(uv_flow[2]);
				obj2.setName("a");
			}

			else if (name.startsWith("d")) {
				obj2.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_04);
				duang = obj2;
				uv_duang[0] = new Matrix();
				obj2.setTextureMatrix(uv_duang[0]);
				obj2.setName("d");
			}
			obj2.setCulling(false);
			obj2.setTransparency(255);
			obj2.build();
			obj2.setVisibility(false);
			this.addChild(obj2);
			// duang stays null until a mesh whose name starts with "d" has been met.
			if (duang != null) {
				duang.setVisibility(false);
			}

		}

		this.setTransparency((int) (cur_alpha * 255));
	}

	public void addToWorld(World world) {
		for (Object3D obj : objs) {
			world.addObject(obj);
		}
		world.addObject(this);
	}

	public void play() {
		target_alpha = 1.0f;
		time_line = 0.0f;
		cur_alpha = 0.0f;
		object_show = "abc";
		setVisibility(true);
	}

	/**
	 * Type 0 shows a and d with the first a texture. Type 2 shows a to d with the alternate a
	 * texture. Type 1 shows a to d and keeps whatever a texture was set last. Any other type
	 * leaves show empty. Every type restarts the 0.5 s d burst and fades in from 0.
	 */
	public void play(int type) {
		String show = "";
		if (type == 0) {
			show = "ad";
			obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		} else if (type == 1) {
			show = "abcd";
		} else if (type == 2) {
			show = "abcd";
			obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		}

		duang_time = 0.5f;
		duang.setVisibility(true);
		duangAlpha = 255;
		target_alpha = 1.0f;
		time_line = 0.0f;
		cur_alpha = 0.0f;
		object_show = show;
		setVisibility(true);
	}

	@Override
	public void setTransparency(int transparency) {
		for (Object3D obj : objs) {
			obj.setTransparency(transparency);
		}
		super.setTransparency(transparency);
	}

	@Override
	public void setVisibility(boolean isVisible) {
		// showing only affects the parts named in object_show; hiding affects all
		for (Object3D obj : objs) {
			if (isVisible && object_show.contains(obj.getName())) {
				obj.setVisibility(isVisible);
			} else if (!isVisible) {
				obj.setVisibility(isVisible);
			}

		}
	}

	/**
	 * Hides every mesh at once. Resetting time_line still lets update fade cur_alpha toward 0.
	 */
	public void stop() {
		target_alpha = 0.0f;
		time_line = 0.0f;
		object_show = "";
		setVisibility(false);
	}

	public void update(float dt) {
		for (Matrix m : uv_flow) {
			m.translate(0, 3f * dt, 0);
		}

		if (duang_time > 0) {
			duang_time -= dt;
			for (Matrix m : uv_duang) {
				m.translate(0, 1.8f * dt, 0);
			}
			if (duang_time <= 0) {
				duang_time = 0;

				// Resets the d scroll so the next burst starts from the same offset.
				uv_duang[0].setIdentity();
				duang.setVisibility(false);
			}
		}

		if (time_line < 1.0f) {
			// The lerp factor is time_line itself, which grows by 0.33 per second, so the fade
			// runs about 3 seconds. Once time_line reaches 1, alpha stays put until play or stop
			// resets it.
			cur_alpha = Utils.lerp(cur_alpha, target_alpha, time_line / 1.f);
			time_line += 0.33f * dt;

			// Alpha is scaled to 0 to 255 and truncated, so 0.5 gives 127.
			this.setTransparency((int) (cur_alpha * 255));
		}
	}

}
