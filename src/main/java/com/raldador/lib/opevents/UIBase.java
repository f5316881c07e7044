package com.raldador.lib.opevents;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/** A table of view sizes by key, laid out on 1280x720 and scaled to the screen. */
public abstract class UIBase {
	public static final int DESIGN_WIDTH = 1280;
	public static final int DESIGN_HEIGHT = 720;

	private HashMap<String, UISize> sizes = new HashMap<String, UISize>();
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	public UIBase() {
	}

	public abstract void setData();

	public void put(String key, UISize size) {
		sizes.put(key, size);
	}

	/**
	 * Call before resize; until then both scales are 1. For example, 1920x1080 gives 1.5 on both
	 * axes.
	 */
	public void calculateValues(int screenWidth, int screenHeight) {
		scaleX = (float) screenWidth / DESIGN_WIDTH;
		scaleY = (float) screenHeight / DESIGN_HEIGHT;
	}

	/** Sets the view's size, its left and top margins and its text size from the entry under key. */
	public void resize(String key, View view) {
		// The key must have been put (by setData) first, or size is null here.
		UISize size = sizes.get(key);
		// The view must already have layout params, from its parent or from inflation.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (size.width * scaleX);
		params.height = (int) (size.height * scaleY);
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (size.x * scaleX);
			((ViewGroup.MarginLayoutParams) params).topMargin = (int) (size.y * scaleY);
		}
		view.setLayoutParams(params);
		// Text follows only the vertical scale, in pixels. For example, a design size of 26 on a
		// 1080-high screen becomes 39 px.
		if (size.textSize > 0 && view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.textSize * scaleY);
		}
	}
}
