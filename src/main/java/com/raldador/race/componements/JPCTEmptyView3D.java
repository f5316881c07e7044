/*
 * A 3D view that adds nothing to JPCTView3D's default behavior.
 */
package com.raldador.race.componements;

import com.raldador.jpct.JPCTView3D;

public class JPCTEmptyView3D extends JPCTView3D {

}
