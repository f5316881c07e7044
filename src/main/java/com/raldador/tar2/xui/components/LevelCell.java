/*
 * An XNode that only declares fields for a level cell's background, selected and unselected
 * markers, select button, and listener.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.motion.XNode;
import a5game.motion.XSprite;

public class LevelCell extends XNode {
	XSprite level_bg = null;
	XSprite point_selected = null;
	XSprite point_unselected = null;
	XButton btn_select = null;
	XActionListener listener = null;

}
