/*
 * Draws one car attribute as a name sprite, a bar clipped to the value's share of a maximum, a
 * white current-value label and a green "+n" bonus label. setValue moves the bar at once.
 * setTarValue starts an animation that draw advances each frame from wall-clock time, passing an
 * interpolated value to setValue until the target is reached. setMaxValue has to be called before
 * setValue, because the bar width is divided by the maximum.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.tar2.data.ResDefine;

/**
 * 车辆升级属性
 *
 */
public class CarAttrBar extends XNode {
	private int attr_id = -1;
	XSprite attr_name = null;
	XSprite attr_bar = null;
	XLabel label_attr_cur = null;
	XLabel label_attr_add = null;

	private int max_value = 0;// 最大值
	private int cur_value = 0;// 当前值
	private int tar_value = 0;// 目标值

	private float time = 0;

	private float speed = 0;

	public CarAttrBar(int attr_id) {
		this.attr_id = attr_id;
		init();
	}

	private void cycle(float delta) {
		// Runs only while animation time remains. tmp_value grows by speed times elapsed seconds,
		// and once time runs out it snaps to the target, so rounding never leaves the bar short.
		if (time > 0 && cur_value != tar_value) {
			time -= delta;
			tmp_value += speed * delta;
			if (time <= 0) {
				tmp_value = tar_value;
				label_attr_add.setVisible(false);
				updateCurAttrNum();
			}
			setValue((int) tmp_value);
		}
	}

	float tmp_value = 0;

	/**
	 * -1 marks that no frame has been drawn yet.
	 */
	long timestamp = -1;

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The first draw measures against itself, so it advances the animation by zero seconds.
		if (timestamp < 0)
			timestamp = System.currentTimeMillis();
		cycle((System.currentTimeMillis() - timestamp) * 0.001f);
		timestamp = System.currentTimeMillis();
		super.draw(canvas, paint);
	}

	@Override
	public void init() {
		super.init();
		attr_name = new XSprite(ResDefine.UPGRADEVIEW.ATTR_NAME_PATH[attr_id]);
		attr_name.setPosX(210);
		attr_name.setAnchorPoint(0, 0);
		addChild(attr_name);
		XSprite attr_bar_bg = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_SHUXING);
		attr_bar_bg.setAnchorPoint(0, 0);
		attr_bar_bg.setPos(attr_name.getPosX() - 5, attr_name.getHeight() - 5);
		addChild(attr_bar_bg);

		attr_bar = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_SHUXING2);
		attr_bar.setAnchorPoint(0, 0);
		attr_bar_bg.addChild(attr_bar, -1);

		label_attr_add = new XLabel("+" + 10, 25, 4);
		label_attr_add.setAnchorPoint(0, 0);
		label_attr_add.setPos(attr_name.getPosX() + 150, attr_name.getPosY() + 22);
		label_attr_add.setVisible(false);
		label_attr_add.setColor(0x42ff00);
		addChild(label_attr_add);

		label_attr_cur = new XLabel("" + 220, 25, 4);
		label_attr_cur.setAnchorPoint(0, 0);
		label_attr_cur.setPos(attr_name.getPosX() + 100, attr_name.getPosY() + 22);
		label_attr_cur.setVisible(true);
		label_attr_cur.setColor(0xffffff);
		addChild(label_attr_cur);

		int w_1 = attr_name.getWidth();
		int w_2 = attr_bar_bg.getWidth();
		int h = (int) (attr_name.getHeight() + label_attr_add.getHeight());
		setContentSize(w_1 + w_2, h);
	}

	/**
	 * 设置属性加值
	 * 
	 * @param add
	 *            属性加的值
	 */
	public void setAttrAdd(int add) {
		label_attr_add.setString("+" + add);
		label_attr_add.setPos(attr_name.getPosX() + 150, attr_name.getPosY() + 22);
		// The bonus label is shown only for positive amounts; 0 or a negative amount hides it.
		label_attr_add.setVisible(true && add > 0 ? true : false);

	}

	/**
	 * 设置属性值最大值
	 * 
	 * @param max_value
	 */
	public void setMaxValue(int max_value) {
		this.max_value = max_value;
	}

	public void setTarValue(int tar_value) {
		this.tar_value = tar_value;
		tmp_value = 0;
		// Speed is 300 units per second, signed like the target, so the animation lasts |target| /
		// 300 seconds; for example, a target of 150 runs for 0.5 s. The count always starts from
		// 0, whatever the bar showed before.
		speed = 300f * ((float) this.tar_value / Math.abs(this.tar_value));
		time = this.tar_value / speed;
		label_attr_cur.setString(this.tar_value + "");
	}

	/**
	 * 设置属性值，不带动画
	 * 
	 * @param value
	 */
	public void setValue(int value) {
		// Clamps to the range 0 to max_value, then clips the bar to that fraction of its width.
		// With max 500, value 250 and a 200-pixel bar, 100 pixels are shown.
		this.cur_value = Math.max(0, value);
		this.cur_value = Math.min(this.cur_value, this.max_value);
		attr_bar.setClipRect(new Rect(0, 0,
				(int) (attr_bar.getWidth() * (this.cur_value * 1.0f / this.max_value)), attr_bar.getHeight()));
		label_attr_cur.setString("" + cur_value);
	}

	public void updateCurAttrNum() {
		float level = 250;
		label_attr_cur.setString(String.format("%01d", (int) level));
	}

}
