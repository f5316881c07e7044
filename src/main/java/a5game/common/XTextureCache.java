/*
 * Caches bitmaps by file path behind a lazily created shared instance, loading missing entries
 * through XTool.createImage and keeping them until they are removed or purged.
 */
package a5game.common;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * 管理图片资源的缓存
 */
public class XTextureCache {

	static XTextureCache instance = null;

	// 默认是高清还是普通清晰度
	private boolean defaultQuality = false;

	// 贴图缓存
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public XTextureCache() {
	}
	
	public static XTextureCache getInstance() {
		if (instance == null) {
			instance = new XTextureCache();
		}
		return instance;
	}

	// 获取贴图
	public Bitmap getBitmap(String filePath) {
		Bitmap bitmap = cache.get(filePath);
		if (bitmap == null) {
			// The quality flag only affects the first load of a path; later calls return the
			// cached bitmap whatever flag is passed.
			bitmap = XTool.createImage(filePath, defaultQuality);
			cache.put(filePath, bitmap);
		}
		return bitmap;
	}
	
	public Bitmap getBitmap(String filePath,boolean bTemp) {
		Bitmap bitmap = cache.get(filePath);
		if (bitmap == null) {
			bitmap = XTool.createImage(filePath, bTemp);
			cache.put(filePath, bitmap);
		}
		return bitmap;
	}

	// 释放贴图缓存
	public void purgeTextureCache() {
		synchronized (this) {
			cache.clear();
			// Dropping the instance makes the next getInstance build a fresh, empty cache.
			instance = null;
		}
	}

	public void removeTexture(String resId) {
		cache.remove(resId);
	}

	// 设置默认获取图片的清晰度
	public void setDefaultQuality(boolean defaultQuality) {
		this.defaultQuality = defaultQuality;
	}
}
