/*
 * Drives the 3D level-select globe. init clones ball, effect and box meshes from Select3DViewCache
 * under three dummy parents, attaches one Select3DCell per configured map to the globe, and starts
 * an animated turn to the saved stage. update scrolls the box texture, updates the cells and
 * advances that turn, and dragging with pointer 0 rotates the globe directly. Turns started by the
 * rotate methods send the parent message 50331652, and the end of any turn sends 50331653 with the
 * stage index, so setParent must be called before the first turn finishes. The constructor's
 * callback runs once, after the first frame renders.
 */
package com.raldador.tar2.componemer;

import a5game.common.XMotionEvent;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.service.Select3DViewCache;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.MemoryHelper;

import java.util.ArrayList;

public class JPCTSelectView3D extends JPCTView3D {
	private Camera camera = null;
	private Object3D Earth = null; // 球体模型的父节点
	private Object3D earth_effect = null; // 球体特效的父节点
	private Object3D box = null;
	Runnable finish_callback = null;
	Matrix ma = new Matrix();
	private Matrix mat;
	private int stage_index = 0;
	private ArrayList<LevelInfo> info;
	/**
	 * Indexed like GameConfig maps. stage_rotate_vector places each cell on the globe, and
	 * ball_rotate_vector is the globe rotation used as the turn target when that stage is chosen.
	 */
	private SimpleVector[] stage_rotate_vector;
	private SimpleVector[] ball_rotate_vector;
	private Select3DCell[] stage_cell;
	private boolean rotate_begin = false;
	private GameStateView parent;
	private boolean is_completed_load = false;

	public JPCTSelectView3D(Runnable finish_callback) {
		this.finish_callback = finish_callback;

	}

	@Override
	protected void afterRender(float dt) {
		super.afterRender(dt);
		// The flag makes the callback fire after the first render and never again.
		if (!is_completed_load) {
			is_completed_load = true;
			if (finish_callback != null) {
				finish_callback.run();
			}
		}
	}

	@Override
	public void cleanUp() {
		camera = null;
		Earth = null;
		super.cleanUp();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// 触屏 转动功能
		boolean ret = true;
		do {
			// Only pointer 0 is handled; other pointers return false. Actions 0, 2, 1 and 3
			// (press, move, release, cancel) return true, and any other action falls to
			// super.handleEvent.
			if (event.getID() != 0) {
				ret = false;
				break;
			} else if (event.getAction() == 0) {
				x = event.getX();
				y = event.getY();
				break;

			} else if (event.getAction() == 2) {

				dx = (event.getX() - x);
				dy = (event.getY() - y);

				// A vertical drag turns the globe around X and a horizontal drag turns it around
				// Y, at 0.01 per pixel: a 50 px drag right subtracts 0.5 from current.y. Dragging
				// changes current but not target, so a running turn carries on from the dragged
				// pose.
				current.x -= dy * 0.01f;
				current.y -= dx * 0.01f;
				// The rotation is rebuilt from scratch from current, so the angles are not applied
				// on top of the previous rotation.
				Earth.clearRotation();
				Earth.rotateX(current.x);
				Earth.rotateY(current.y);
				Earth.rotateZ(current.z);
				
				Debug.loge("roate", current.toString());

				x = event.getX();
				y = event.getY();
				break;
			} else if ((event.getAction() == 1)
					|| (event.getAction() == 3)) {
				x = 0;
				y = 0;
				dx = 0;
				dy = 0;

				break;
			}
		
			ret = super.handleEvent(event);
		} while(false);

		return ret;
	}

	@Override
	protected void init(JPCTSurfaceView surfaceView, FrameBuffer mBuffer) {
	
		super.init(surfaceView, mBuffer);
		getWorld().setAmbientLight(255, 255, 255);

		TextureCache3D.addTexture("img/3d_select/ball_text.jpg");
		TextureCache3D.addTexture("img/3d_select/box_text.jpg");
		TextureCache3D.addTexture("img/3d_select/stagepoint_text.png");
		TextureCache3D.addTexture("img/3d_select/ball_effect.png");
		TextureCache3D.addTexture("img/3d_select/stagepoint_jiantou.png");

		Object3D[] ball = Select3DViewCache.instance().getBall();
		// This local box array shadows the field, so the dummy parent is reached through this.box.
		Object3D[] box = Select3DViewCache.instance().getBox();
		Object3D[] ball_effect = Select3DViewCache.instance().getBallEffect();

		mat = new Matrix();

		Earth = Object3D.createDummyObj();
		

		this.box = Object3D.createDummyObj();
		earth_effect = Object3D.createDummyObj();
		for (Object3D obj : ball) {
			Object3D o1 = obj.cloneObject();
			o1.setTexture("img/3d_select/ball_text.jpg");
			o1.setCulling(false);
			getWorld().addObject(o1);
			Earth.addChild(o1);
		}
		getWorld().addObject(Earth);

		for (Object3D obj : ball_effect) {

			Object3D o1 = obj.cloneObject();
			o1.setTexture("img/3d_select/ball_effect.png");
			o1.setCulling(false);
			o1.setTransparency(255);
			o1.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			getWorld().addObject(o1);
			earth_effect.addChild(o1);

		}
		getWorld().addObject(earth_effect);
		for (Object3D obj : box) {
			Object3D o1 = obj.cloneObject();

			o1.setTexture("img/3d_select/box_text.jpg");
			o1.setCulling(false);
			getWorld().addObject(o1);
			this.box.addChild(o1);
			// Every box clone shares mat. update translates mat each frame, so the texture scrolls
			// on all of them together.
			o1.setTextureMatrix(mat);//纹理矩阵用于UV滚动效果
		}

		getWorld().addObject(this.box);

		this.info = GameConfig.instance().maps;
		stage_rotate_vector = new SimpleVector[info.size()];
		ball_rotate_vector = new SimpleVector[info.size()];
		stage_cell = new Select3DCell[info.size()];
		for (int i = 0; i < info.size(); i++) {
			stage_rotate_vector[i] = new SimpleVector(info.get(i).select3d_ro_x, info.get(i).select3d_ro_y,info.get(i).select3d_ro_z);
			ball_rotate_vector[i] = new SimpleVector(info.get(i).select3d_ball_ro_x, info.get(i).select3d_ball_ro_y,info.get(i).select3d_ball_ro_z);
			// Each cell is attached to Earth with its stage vector, so it should turn together
			// with the globe.
			stage_cell[i] = new Select3DCell(getWorld(), Earth,	stage_rotate_vector[i]);
		}


		Earth.translate(2, 13, 16);
		this.box.translate(0, 8, 40);
		// earth_effect gets the same offset as Earth so the two overlap. It is a separate parent,
		// so drag rotations of Earth leave it untouched.
		earth_effect.translate(2, 13, 16);
		earth_effect.rotateZ(3.316125578789226f);
		Earth.clearRotation();

		UserData elem = UserData.instance();
		stage_index = elem.getCurrentLevel();

		// A saved level past the last map falls back to the crossNowStage stage.
		if (stage_index >= GameConfig.instance().maps.size()) {
			stage_index = elem.getCrossNowStage();
		}

		camera = getWorld().getCamera();
		// 设置视角范围
		camera.setFOVLimits(0f, (float) Math.PI * 2f);
		// 设置视角
		camera.setFOV(1.22173047639603f);
		// 设置位置
		SimpleVector v = SimpleVector.create(0f, 0f, 0f);
		camera.setPosition(v);

		camera.lookAt(SimpleVector.create(0f, 0f, 1f));

		getWorld().compileAllObjects();
		MemoryHelper.compact();

		total_time = 0.8f;

		// init ends by arming a 0.8 s turn to the chosen stage. The first updates animate the
		// globe there and then notify the parent.
		target.set(ball_rotate_vector[stage_index]);

		rotate_begin = true;

	}

	public boolean isLoadedCompleted() {
		return is_completed_load;

	}

	public void rotateToCrossNowStage() {

		// Unlike rotateToNestStage, this method has no guard against a running turn, so it
		// retargets any turn in progress.
		int stage_index = UserData.instance().getCrossNowStage();
		total_time = 0.8f;
		target.set(ball_rotate_vector[stage_index]);
		stage_cell[this.stage_index].setChoosed(false);
		this.stage_index = stage_index;
		rotate_begin = true;
		parent.sendMessage(50331652, 0, 0, null);
	}

	public void rotateToNestStage(int index) {
		// index is relative. Example: from stage 3, -1 goes to stage 2. The request is dropped if
		// the result falls outside the maps or a turn is running.
		int nestIndex = this.stage_index + index;

		if (nestIndex < 0 || nestIndex > (info.size() - 1) || rotate_begin) {

		} else {
			total_time = 0.8f;

			target.set(ball_rotate_vector[stage_index + index]);
			stage_cell[this.stage_index].setChoosed(false);
			stage_index += index;
			rotate_begin = true;
			parent.sendMessage(50331652, 0, 0, null);
		}
	}
 
	private float total_time = 0f;
	SimpleVector current = new SimpleVector();
	SimpleVector target = new SimpleVector();
	float x = 0f;
	float y = 0f;
	float dx = 0f;
	float dy = 0f;

	@Override
	public void update(float dt) {
		super.update(dt);
		float a = 0.01f ;
		if(mat!=null){
		   // Shifts the box texture by 0.01 per unit of dt for the scrolling effect.
		   mat.translate(a*dt, 0, 0);
		}
		
		if(this.stage_cell != null){
			for(Select3DCell cell :stage_cell) {
				cell.update(dt);
			}
			
		}

		if (rotate_begin) {

			// Each frame covers dt out of the remaining time. Example: with 0.8 left and dt = 0.1,
			// 0.7 remains and t = 0.1/0.7, about 0.143. Once the remaining time falls to dt or
			// below, t = 1 snaps current to target.
			float t = dt;
			total_time -= dt;
			if (total_time <= dt) {
				t = 1;
				rotate_begin = false;
				// On completion the parent gets the stage index and that stage's cell is marked
				// chosen. The previous cell was unmarked when the turn started.
				parent.sendMessage(50331653, stage_index, 0, null);
				stage_cell[stage_index].setChoosed(true);
			} else {
				t = dt / total_time;
			}

			current = Utils.lerp(current, target, t);
			Earth.clearRotation();
			Earth.rotateX(current.x);
			Earth.rotateY(current.y);
			Earth.rotateZ(current.z);

		}

	}

	public void setParent(GameStateView parent) {
		this.parent = parent;
	}

	public void view2dTell2d(){
		
		
	}
}
