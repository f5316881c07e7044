/*
 * Renders the garage showroom: one selected car in front of a fixed camera. In the view pose the
 * car spins slowly; in the upgrade pose the player turns it by dragging horizontally. init sets up
 * the camera and both target poses, shows the user's selected car, starts the idle spin and
 * preloads every car type on a background thread. changeMode animates the current car between the
 * poses over half a second. Each animation's callback switches between automatic spin through
 * rotate_axis and drag rotation through canberotate, and update applies whichever is active.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionMoveTo;
import com.raldador.jpct.action3d.ActionRotateTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.jpct.action3d.ActionSpawn;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.PlaneAnimEffect;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.SkyBox;

public class JPCTCarView3D extends JPCTView3D {

	public static final int VIEW_MODE = 0;
	public static final int FREE_MODE = 1;
	public static final int UPGRADE_MODE = 2;

	private Camera camera = null;
	int view_mode = VIEW_MODE;

	PlaneAnimEffect bg;
	SimpleVector camera_vec;

	float origon_x = 0, origon_y = -0.15f;
	float x, y;

	/**
	 * Camera pitch in degrees; moveCamera places the camera this far above horizontal, looking at
	 * the origin.
	 */
	static final float angle_to_camera = 15.0f;
	static final float length_to_car = 10.0f;
	static final float move_out = 3.0f;

	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();
	CarModelHome current_car = null;

	Object3D garage = null;
	SkyBox skyBox = null;

	CameraFiniteAction camera_action = null;
	Runnable finish_callback = null;

	/**
	 * Target poses for the car; the angle vectors hold radians around x, y and z.
	 */
	SimpleVector view_mode_pos = SimpleVector.create();
	SimpleVector view_mode_angle = SimpleVector.create();
	SimpleVector upgrade_mode_pos = SimpleVector.create();
	SimpleVector upgrade_mode_angle = SimpleVector.create();

	ActionCallback.Callback view_mode_callback = null;
	ActionCallback.Callback upgrade_mode_callback = null;
	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();
	float angle_x = 90.0f;
	float angle_y = 15.0f;
	float cur_length_to_car = length_to_car;

	/**
	 * Becomes true after the first rendered frame, when afterRender runs finish_callback exactly
	 * once.
	 */
	private boolean is_completed_loaded = false;

	public JPCTCarView3D(Runnable finish_callback) {
		this.finish_callback = finish_callback;
	}

	/**
	 * Loads each car model once and caches it by id. It is synchronized because init() preloads
	 * cars from a background thread while the UI thread may also select one. A new model joins the
	 * world under the world's lock, which the GL thread holds while it renders.
	 */
	private synchronized CarModelHome getCar(int carid) {
		CarModelHome car = cars.get(carid);
		if (car == null) {
			Debug.logd("RACE_CARVIEW", "load car model");
			synchronized (getWorld()) {
				car = new CarModelHome(this.getWorld(), carid);
				car.setVisibility(false);
				car.translate(0, 0, 0);
				cars.append(carid, car);
				car.setTransparency(128);
			}
		}
		return car;
	}

	@Override
	protected void afterRender(float dt) {
		super.afterRender(dt);
		if (is_completed_loaded == false) {
			is_completed_loaded = true;
			if (finish_callback != null) {
				finish_callback.run();
			}
		}
	}

	/**
	 * Asking for the current mode does nothing. Entering VIEW_MODE reselects the user's car and
	 * animates it from the upgrade pose to the view pose. Entering UPGRADE_MODE animates from the
	 * view pose, starting at the spin's current yaw if the car is spinning, to the upgrade pose.
	 * FREE_MODE only changes the stored mode.
	 */
	public void changeMode(int mode) {
		if (view_mode == mode)
			return;

		view_mode = mode;

		if (view_mode == VIEW_MODE) {

			selectCar(UserData.instance().getSelectCar());
			moveCamera(0.0f, 0.0f);

			ActionSequence a1;

			a1 = ActionSequence
					.create(ActionSpawn
							.create_2(
									ActionRotateTo
											.create_2(
													SimpleVector
															.create(
																	0.0f,
																	Utils.normalRadian(upgrade_mode_angle.y),
																	0.0f),
													view_mode_angle, 0.5f),
									ActionMoveTo.create(upgrade_mode_pos,
											view_mode_pos, 0.5f)), ActionCallback
							.create(view_mode_callback, null));

			current_car.runAction(a1);
		} else if (view_mode == FREE_MODE) {

		} else if (view_mode == UPGRADE_MODE) {
			ActionSequence a1;

			a1 = ActionSequence
					.create(ActionSpawn
							.create_2(
									ActionRotateTo.create_2(SimpleVector
											.create(10.0f / 180.0f * 3.1415926f,
													Utils.normalRadian(rotate_axis != null ? rotate_axis.y : view_mode_angle.y), 0.0f),
											upgrade_mode_angle, 0.5f),
									ActionMoveTo.create(view_mode_pos,
											upgrade_mode_pos, 0.5f)),
							ActionCallback.create(upgrade_mode_callback, null));
			// Clearing rotate_axis stops the idle spin in update while the rotate action runs.
			rotate_axis = null;

			current_car.runAction(a1);
		}
	}

	@Override
	public void cleanUp() {
		camera = null;
		camera_action = null;

		if (skyBox != null) {
			skyBox.dispose();
			skyBox = null;
		}

		super.cleanUp();
	}

	public int getViewMode() {
		return view_mode;
	}

	int touch_id = -1;
	float sx = 0, sy = 0;
	boolean auto_rotate = true;
	float startPosX = 0;
	float move_y = 0;
	boolean canberotate = false;
	SimpleVector rotate_axis = null;

	/**
	 * Dragging left by 50 pixels adds 0.5 radians to the upgrade yaw, normalized. update applies
	 * it only in UPGRADE_MODE after the enter animation has finished. Always returns false.
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {

		if (touch_id >= 0) {
			if (event.getID() != touch_id) {
				return false;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startPosX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// After ACTION_UP sets startPosX to -1, a move without a fresh down re-anchors here
			// instead of jumping.
			if (startPosX < 0)
				startPosX = event.getX();

			float f = startPosX - event.getX();
			upgrade_mode_angle.y += f * 0.01f;
			upgrade_mode_angle.y = Utils.normalRadian(upgrade_mode_angle.y);
			startPosX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			startPosX = -1;
		}

		return false;
	}

	@Override
	protected void init(JPCTSurfaceView view, FrameBuffer fb) {
		super.init(view, fb);

		camera = getWorld().getCamera();
		camera.setFOVLimits(0, (float) Math.PI * 2);
		camera.setFOV((float) Math.PI * 70 / 180);

		view_mode_pos.set(3.0f, 0.6f, 0.0f);
		view_mode_angle.set(10.0f / 180.0f * 3.1415926f, 3.0f, 0.0f);

		// With the 15 degree angle and move_out of 3, this is about (0.92, -0.377, -1.898).
		upgrade_mode_pos.set(0.92f, -(float) (Math.sin(Utils
				.angleToRadian(angle_to_camera)) * move_out - 0.4),
				-(float) (Math.cos(Utils.angleToRadian(angle_to_camera))
						* move_out - 1.0));

		upgrade_mode_angle.set(0.0f, 4.712389f, 0.0f);

		view_mode_callback = new ActionCallback.Callback() {
			public void action(Message msg) {
				Log.e("TAR_ACTION3D", "callback finish");
				// 10 degrees of pitch with a yaw of 3.0 radians, the same as view_mode_angle;
				// update then adds 10 degrees per time unit to this yaw.
				SimpleVector s=SimpleVector.create(10.0f / 180.0f * 3.1415926f,3.0f,0.0f);
				canberotate=false;
				rotate_axis=s;
				upgrade_mode_angle.set(0.0f, 4.1887903f, 0.0f);
			}
		};
		upgrade_mode_callback = new ActionCallback.Callback() {
			public void action(Message msg) {
				Log.e("TAR_ACTION3D", "callback finish");
				canberotate = true;
				move_y = upgrade_mode_angle.y;
			}
		};

		selectCar(UserData.instance().getSelectCar());

		// view_mode already starts as VIEW_MODE, so this returns at once. The callback is
		// therefore invoked directly below to start the idle spin without an animation.
		changeMode(VIEW_MODE);
		
		moveCamera(0,0);
		
		view_mode_callback.action(null);

		getWorld().compileAllObjects();
		MemoryHelper.compact();

		// Preloads every configured car type by index off the calling thread; getCar caches each
		// one, so later selectCar calls find it ready.
		new Thread(new Runnable() {
			
			public void run() {
				for (int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
					getCar(i);
				}
			}
		}).start();

	}

	public boolean isLoadedCompleted() {
		return is_completed_loaded;
	}

	/**
	 * The x and y arguments are not used. The camera always sits 10 units from the origin at a 15
	 * degree pitch, about (0, -2.588, -9.659), looking at the origin.
	 */
	public void moveCamera(float x, float y) {
		camera_vec = SimpleVector.create(0,
				-(float) (Math.sin(Utils.angleToRadian(angle_to_camera))
						* length_to_car),
				-(float) (Math.cos(Utils.angleToRadian(angle_to_camera))
						* length_to_car));

		camera.setPosition(camera_vec);
		camera.lookAt(SimpleVector.create(0, 0, 0));
	}

	/**
	 * Hides the previous car only when the id changes, then resets the new car's transform and
	 * places it for the current mode. In FREE_MODE it stays at the origin with no rotation.
	 */
	public void selectCar(int carid) {
		if (current_car != null && current_car.getCarID() != carid) {
			current_car.setVisibility(false);
		}

		current_car = getCar(carid);
		current_car.setVisibility(true);
		current_car.clearTranslation();
		current_car.clearRotation();
		
		if (view_mode == VIEW_MODE) {
			current_car.translate(SimpleVector.create(3.0f, 0.6f, 0.0f));
			current_car.rotateX(10.0f / 180.0f * 3.1415926f);
			current_car.rotateY(0.0f);
			current_car.rotateZ(0.0f);
		} else if (view_mode == UPGRADE_MODE) {
			current_car.translate(upgrade_mode_pos);
			current_car.rotateX(0.0f / 180.0f * 3.1415926f);
			current_car.rotateY(upgrade_mode_angle.y);
			current_car.rotateZ(0.0f);
		}
	}

	@Override
	public void update(float time_interval) {
		super.update(time_interval);

		if (current_car != null) {
			current_car.update(time_interval);
			if(rotate_axis != null){
				// Spins at 10 degrees, in radians, per time unit; rotation is rebuilt from scratch
				// each frame, yaw first and then pitch.
				rotate_axis.y += 10.0f / 180.0f * 3.1415926f * time_interval;
				current_car.clearRotation();
				current_car.rotateY(rotate_axis.y);
				current_car.rotateX(rotate_axis.x);
			}
			if(canberotate && view_mode == UPGRADE_MODE){
				// Reapplies rotation only when the drag yaw has changed since the last frame; this
				// pose has no pitch.
				if(move_y != upgrade_mode_angle.y){
					move_y = upgrade_mode_angle.y;
					current_car.clearRotation();
					current_car.rotateY(upgrade_mode_angle.y);
				}
			}
		}
	}
}
