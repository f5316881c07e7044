/*
 * An XNode subclass that adds no members of its own.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XNode;

public class LevelMenuBox extends XNode {
}
