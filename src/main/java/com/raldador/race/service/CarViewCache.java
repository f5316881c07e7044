/*
 * Lazily created singleton holding an Object3D array, which a synchronized getter returns as
 * stored, null until assigned.
 */
package com.raldador.race.service;

import com.threed.jpct.Object3D;

public class CarViewCache {
	private static CarViewCache instance;
	Object3D[] objs = null;
	
	public static CarViewCache instance()
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new CarViewCache();
		
		return instance;
	}
	
	public synchronized Object3D[] getCarViewModel()
	{
		if (objs == null)
		{
		}
		return objs;
	}
}
