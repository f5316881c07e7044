package com.raldador.tar2.xui.components;

import a5game.motion.XNode;

/**
 * Stacks four CarAttrBar rows, each with a maximum of 500, and forwards per-row arrays of values,
 * bonuses and targets to them by index.
 */
public class CarAttrBox extends XNode {

	CarAttrBar[] attr_bars = new CarAttrBar[4];

	/**
	 * Maps the row index to the attribute id shown in it, so row 0 shows attribute 2 and row 2
	 * shows attribute 0.
	 */
	private int[] location = { 2, 3, 0, 1 };
	int[] value = new int[4];
	public CarAttrBox(int[] value){
		
		this.value = value;
		init();
	}

	@Override
	public void init() {
		super.init();
		setScaleX(0.9f);

		for (int i = 0; i < attr_bars.length; i++) {
			attr_bars[i] = new CarAttrBar(location[i]);
			if (i == 0)
				attr_bars[0].setPosY(12);
			if (i > 0)
				attr_bars[i].setPos(attr_bars[i - 1].getPosX(), attr_bars[i - 1].getPosY() + 58);
			// The maximum is set before setValue below, because the bars divide by it.
			attr_bars[i].setMaxValue(500);
			addChild(attr_bars[i]);
		}
		setValue(value);
		int width = attr_bars[0].getWidth() * 4 + 40 + 30;
		int h = attr_bars[0].getHeight();
		setContentSize(width, h);

	}

	/**
	 * Entry i goes to row i, so each array passed to these setters must have at most four entries.
	 */
	public void setAttrAdd(int attr_adds[]) {
		for (int i = 0; i < attr_adds.length; i++) {
			attr_bars[i].setAttrAdd(attr_adds[i]);
		}
	}

	public void setTarValue(int values[]) {
		for (int i = 0; i < values.length; i++) {
			attr_bars[i].setTarValue(values[i]);
		}
	}

	public void setValue(int values[]) {
		for (int i = 0; i < values.length; i++) {
			attr_bars[i].setValue(values[i]);
		}
	}
}
